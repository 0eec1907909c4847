/*
 * Makes neighbouring pages look like faces of a rotating cube: a full screen width of scroll turns
 * a page 90 degrees about an axis half a width behind it. It reuses CameraEffect.applyRotation and
 * replaces the depth curve. Visibility is tested on the rotated page's mapped corners instead of a
 * fixed angle limit.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Canvas;
import android.graphics.Matrix;

class CubeEffect extends CameraEffect {
    static final float SQRT_2 = (float) Math.sqrt(2);
    float leftAngle;
    float rightAngle;
    float[] pointBuffer = new float[4];
    Matrix matrix = new Matrix();

    CubeEffect() {
        clipChildren = false;
    }

    @Override
    public void updateSize() {
        super.updateSize();
        // A quarter turn per screen width: with a width of 720, each pixel is 0.125 degrees.
        radiansPerPixel = (float) Math.PI / 2 / screenWidth;
        degreesPerPixel = 90.0f / screenWidth;
        // The pivot sits half a width behind the face, at the cube's centre, and radius is the
        // half diagonal of its square section, about 509 for a width of 720.
        pivotOffset = screenWidth * 0.5f;
        radius = pivotOffset * SQRT_2;
        float maxRadians = (float) Math.PI / 4;
        float distance = computeDepth(maxRadians);
        leftAngle = (float) Math.toDegrees(Math.acos(pivotOffset / (pivotOffset + cameraDistance)));
        rightAngle = (float) Math.toDegrees(Math.acos(pivotOffset / (distance + cameraDistance)));
        // progress comes from the angle at the largest depth. With a width of 720 and a height of
        // 1280, distance is about 509 and rightAngle is acos(360 / 1789), about 78.4 degrees,
        // which gives (1 - 0.871) * 100, truncated to 12.
        progress = (int) ((1.0f - rightAngle / 90.0f) * 100);
    }

    @Override
    protected void setOffset(int spacing, int offset) {
        super.setOffset(spacing, offset);
        // The offset becomes a fraction of the screen, with negative offsets wrapped by one width
        // and values below one half mirrored. For a width of 720, an offset of -180 gives 0.75,
        // and an offset of 100 gives about 0.86, so depth is never scaled below one half.
        float progress = offset < 0 ? offset + screenWidth : offset;
        progress /= screenWidth;
        progress = progress < 0.5f ? 1 - progress : progress;
        depth *= progress;
    }

    @Override
    float computeDepth(float angle) {
        // Shifted by pi/4, the curve starts at radius * cos(pi/4), half a width, so a flat face
        // sits exactly at the pivot distance. It peaks at radius for half a screen of scroll and
        // returns to half a width at a full width.
        return (float) Math.cos(angle - (float) Math.PI / 4) * radius;
    }

    @Override
    protected boolean drawContent(Canvas canvas, int pageIndex, int offset, boolean isLeft) {
        float positionX = offset;
        float angle = positionX * degreesPerPixel;
        camera.save();
        applyRotation(canvas, angle);
        // The matrix is read before restore so that it still includes this page's rotation for the
        // visibility test.
        camera.getMatrix(matrix);
        camera.restore();
        return isFaceVisible(matrix, pointBuffer, this);
    }

    static boolean isFaceVisible(Matrix matrix, float[] points, PageEffect page) {
        points[0] = 0;
        points[1] = 0;
        points[2] = page.pageWidth;
        points[3] = page.pageHeight;
        matrix.mapPoints(points);
        // Maps the top-left and bottom-right corners. The face is drawn only while its left edge
        // stays more than one pixel left of its right edge, so faces that are edge-on or mirrored
        // are skipped.
        return points[0] + 1 < points[2];
    }
}
