/*
 * Swings each page around a pivot above the screen, with the rotation angle proportional to the
 * scroll offset.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Canvas;

/**
 * Effect: Rotate
 */
public class RotateEffect extends PageEffect {
    float anglePerUnit;
    float currentAngle;

    public RotateEffect() {
        clipChildren = false;
    }

    @Override
    public void updateSize() {
        super.updateSize();
        // The pivot lies pageHeight away from both top corners, so half the width subtends
        // asin(centerX / pageHeight). For 720 by 1280 that is about 16.3 degrees, giving a total
        // angle of about 32.7 and centerY of about -1228. When half the width exceeds the height
        // or the angle passes 90, it is set to 90 with the pivot at -centerX.
        float angle = (float) Math.toDegrees(Math.asin(centerX / pageHeight)) * 2;
        if (!(centerX <= pageHeight && angle <= 90)) {
            angle = 90;
            centerY = -centerX;
        } else {
            float half = pageHeight * pageHeight - centerX * centerX;
            centerY = -(float) Math.sqrt(half);
        }
        // The sign is negative, so a positive offset gives a negative, counter-clockwise canvas
        // rotation.
        anglePerUnit = -angle / screenWidth;
    }

    @Override
    protected boolean drawContent(Canvas canvas, int pageIndex, int offset, boolean isLeft) {
        currentAngle = offset * anglePerUnit;
        // The page is shifted by the spacing, rotated about the pivot, and then moved back so that
        // its own origin stays in place.
        canvas.translate(offsetX + centerX, centerY);
        canvas.rotate(currentAngle);
        canvas.translate(-centerX, -centerY);
        return true;
    }
}
