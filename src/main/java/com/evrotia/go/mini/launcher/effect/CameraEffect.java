/*
 * Rotates each page about a vertical axis through its centre with an android.graphics.Camera,
 * pushing it back from the viewer as it turns. updateSize derives the per-pixel rotation rates
 * from the screen width. setOffset computes the depth for the current scroll offset, and
 * applyRotation reads that depth later inside drawContent, so setOffset must run before the pages
 * of a frame are drawn.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

class CameraEffect extends PageEffect {
    /**
     * Static scratch matrix shared by every instance; it only carries the camera matrix from
     * getMatrix to concat within one applyRotation call.
     */
    static final Matrix tmpMatrix = new Matrix();
    float radiansPerPixel;
    float degreesPerPixel;
    float radius;
    float depth;
    float cameraDistance = 72 * 8;
    float pivotOffset = 0;
    Camera camera = new Camera();

    CameraEffect() {
        clipChildren = false;
    }

    @Override
    public void updateSize() {
        super.updateSize();
        cameraDistance = pageHeight;
        // Camera locations are in inches at 72 pixels each, so a page height of 1280 puts the
        // camera about 17.8 inches in front of the canvas.
        camera.setLocation(0, 0, cameraDistance / -72);
        // One screen width of scroll equals half a turn: with a width of 720, each pixel is 0.25
        // degrees, so an offset of 360 gives 90 degrees.
        radiansPerPixel = (float) Math.PI / screenWidth;
        degreesPerPixel = 180.0f / screenWidth;
        radius = screenWidth * 0.5f;
    }

    @Override
    protected boolean drawContent(Canvas canvas, int pageIndex, int offset, boolean isLeft) {
        float angle = offset * degreesPerPixel;
        boolean flag = true;
        // At 90 degrees or more the page is edge-on or turned away, and returning false makes
        // drawPage skip drawing it.
        if (Math.abs(angle) >= 90) {
            flag = false;
        } else {
            // Saving and restoring the camera stops one page's rotation from adding onto the next
            // page's.
            camera.save();
            applyRotation(canvas, angle);
            camera.restore();
        }
        return flag;
    }

    float computeDepth(float angle) {
        // cos(a - pi/2) equals sin(a), so depth is 0 when the page is flat and reaches radius at a
        // quarter turn, half a screen of scroll.
        return (float) Math.cos(angle - (float) Math.PI / 2) * radius;
    }

    void applyRotation(Canvas canvas, float angle) {
        // The depth push comes before the rotation, and the canvas is moved to the page centre
        // plus the spacing offset first, so the page turns about its own centre before being
        // shifted back by the final translate.
        camera.translate(0, 0, depth);
        canvas.translate(offsetX + centerX, centerY);
        camera.rotateY(angle);
        if (pivotOffset != 0) {
            camera.translate(0, 0, -pivotOffset);
        }
        camera.getMatrix(tmpMatrix);
        canvas.concat(tmpMatrix);
        canvas.translate(-centerX, -centerY);
    }

    @Override
    protected void setOffset(int spacing, int offset) {
        // The absolute value makes pages scrolled left and right recede by the same amount.
        depth = computeDepth(Math.abs(offset * radiansPerPixel));
        super.setOffset(spacing, offset);
    }
}
