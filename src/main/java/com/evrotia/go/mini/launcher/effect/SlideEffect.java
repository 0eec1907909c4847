/*
 * Draws each page without moving it and moves only a clip window with the offset, so content is
 * revealed in place. drawPage is overridden entirely, so the base class's filter, alpha and
 * drawContent steps are not used by this effect.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Canvas;

/**
 * Effect: Slide
 */
public class SlideEffect extends PageEffect {

    public SlideEffect() {
        clipChildren = false;
    }

    @Override
    protected boolean drawContent(Canvas canvas, int pageIndex, int offset, boolean isLeft) {
        return false;
    }

    @Override
    protected void drawPage(Canvas canvas, int pageIndex, int offset, int boundTop, boolean left) {
        if (pageIndex == -1) {
            return;
        }
        // The canvas moves only by the spacing from setOffset; the offset moves the clip alone.
        // With an offset of -200 and a width of 720, the visible strip is x -200 to 520.
        int spacing = offsetX;
        int pageWidth = host.getWidth();
        int pageHeight = host.getHeight();
        canvas.save();
        canvas.translate(spacing, boundTop);
        canvas.clipRect(offset, 0, offset + pageWidth, pageHeight);
        host.drawPage(canvas, pageIndex);
        canvas.restore();
    }
}
