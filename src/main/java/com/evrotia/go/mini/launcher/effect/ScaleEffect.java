/*
 * Keeps the left page at full size, sliding with the scroll, while the right page sits behind it,
 * shrinking and fading along a sine curve. The effect is stackable, so the right page is drawn
 * first and stays underneath.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Canvas;

class ScaleEffect extends PageEffect {
    float frequency;
    float minScale = 0.75f;
    float maxScale = 1.f;

    public ScaleEffect() {
        clipChildren = false;
        stackable = true;
    }

    @Override
    protected boolean drawContent(Canvas canvas, int pageIndex, int offset, boolean isLeft) {
        // drawPage reads this flag before it calls drawContent, so it takes effect from the next
        // drawPage call on.
        applyFilter = false;
        float delta, k, scale;
        if (isLeft) {
            delta = offset;
            k = 0f;
            scale = 1.0f;
            alpha = 255;
        } else {
            delta = offset;
            // With a width of 720 and the right page at 720, k is 0: scale 0.75 and alpha 0, so
            // the page is skipped. At 360, k is about 0.29, giving scale 0.82 and alpha 74, and at
            // 0 the page is full size and opaque.
            k = 1.0f - (float) Math.sin(delta * frequency);
            scale = (maxScale - minScale) * k + minScale;
            alpha = (int) (k * 255);
        }
        if (isLeft) {
            canvas.translate(delta + offsetX, 0);
        } else {
            // Shifting by half the space the page loses keeps the shrunken page centred in its
            // slot.
            canvas.translate(offsetX + (1.0f - scale) * 0.5f * pageWidth, (1.0f - scale) * 0.5f
                    * pageHeight);
            canvas.scale(scale, scale);
        }
        return true;
    }

    @Override
    public void updateSize() {
        super.updateSize();
        // A quarter sine period spans one screen width, so k goes from 1 at offset 0 down to 0 at
        // a full width.
        frequency = (float) Math.PI / 2 / screenWidth;
    }
}
