/*
 * Base of the page transition effects. A subclass overrides drawContent to transform the canvas
 * for one page and return whether it should be drawn. drawPage wraps that call with a saved
 * canvas, a draw filter, a clip to the page bounds and a choice between opaque and alpha drawing.
 * setHost must come first, since updateSize reads the host's size, and detach clears the host. The
 * static helpers draw pages without an effect.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public abstract class PageEffect {
    protected static final PaintFlagsDrawFilter NO_FILTER = null;
    /**
     * A clear mask of 0 removes no paint flags; this filter adds anti-aliasing, and the
     * high-quality one also adds bitmap filtering.
     */
    protected static final PaintFlagsDrawFilter LOW_QUALITY_FILTER = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG);
    protected static final PaintFlagsDrawFilter HIGH_QUALITY_FILTER = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected EffectHost host;
    protected int screenWidth;
    protected int pageWidth;
    protected int pageHeight;
    protected float centerX;
    protected float centerY;
    protected int progress = 0;
    protected boolean clipChildren;
    protected boolean applyFilter = true;
    protected boolean stackable = false;

    protected int offsetX;
    protected int filterLevel;
    /**
     * At 255 the page is drawn opaque, values from 1 to 254 go through drawPageAlpha, and 0 or
     * less skips the page.
     */
    protected int alpha = 255;

    protected void drawPage(Canvas canvas, int pageIndex, int offset, int boundTop,
            boolean isLeft) {
        if (pageIndex == -1) {
            return;
        }
        // The previous filter is restored at the end so this page's quality setting does not carry
        // over to later drawing.
        DrawFilter oldFilter = canvas.getDrawFilter();
        if (applyFilter) {
            applyFilterLevel(canvas, 2);
        }
        // restoreToCount undoes the translate, everything drawContent applied and the clip in one
        // step.
        int layer = canvas.save();
        canvas.translate(0, boundTop);
        if (drawContent(canvas, pageIndex, offset, isLeft)) {
            // The clip is set after drawContent's transform, so it follows the moved, rotated or
            // scaled page.
            canvas.clipRect(0, 0, pageWidth, pageHeight);
            if (alpha == 255)
                host.drawPage(canvas, pageIndex);
            else if (alpha > 0)
                host.drawPageAlpha(canvas, pageIndex, alpha);
        }
        canvas.restoreToCount(layer);
        canvas.setDrawFilter(oldFilter);
    }

    public void updateSize() {
        pageWidth = host.getWidth();
        // screenWidth is taken from the host width, and the subclasses derive their per-pixel
        // rates from it.
        screenWidth = pageWidth;
        pageHeight = host.getHeight();
        centerX = pageWidth * 0.5f;
        centerY = pageHeight * 0.5f;
    }

    protected abstract boolean drawContent(Canvas canvas, int pageIndex, int offset, boolean isLeft);

    protected boolean isStackable() {
        return stackable;
    }

    protected void setOffset(int spacing, int offset) {
        // The base only keeps the spacing; the subclasses use offsetX as a horizontal shift.
        offsetX = spacing;
    }

    protected void setHost(EffectHost host) {
        this.host = host;
        updateSize();
    }

    protected void detach() {
        host = null;
    }

    void setFilterLevel(int level) {
        filterLevel = level;
    }

    /**
     * 1为低质量，2为高质量，不超过设置的等级
     */
    protected final void applyFilterLevel(Canvas canvas, int level) {
        // The requested level is capped by the configured one: a request of 2 with filterLevel 1
        // selects low quality, and any other result leaves the canvas filter unchanged.
        switch (Math.min(level, filterLevel)) {
            case 1:
                canvas.setDrawFilter(LOW_QUALITY_FILTER);
                break;
            case 2:
                canvas.setDrawFilter(HIGH_QUALITY_FILTER);
                break;
        }
    }

    static void drawLayer(EffectHost host, Canvas canvas, int pageIndex, int offset, int boundTop,
            int spacing, boolean left) {
        if (pageIndex == -1) {
            return;
        }
        int pageWidth = host.getWidth();
        int pageHeight = host.getHeight();
        canvas.save();
        // The page is shifted by the spacing plus its offset, and the clip is set after the shift,
        // so it covers exactly that page.
        canvas.translate(spacing + offset, boundTop);
        canvas.clipRect(0, 0, pageWidth, pageHeight);
        host.drawPage(canvas, pageIndex);
        canvas.restore();
    }

    static void drawScaledLayer(EffectHost host, Canvas canvas, int pageIndex, int offset,
            int boundTop) {
        if (pageIndex == -1) {
            return;
        }
        // The offset is turned into a fraction of the width: with a width of 720, the left page at
        // -360 gets -0.5 and the right page at 360 gets 0.5.
        float scale = 1.0f * offset / host.getWidth();
        canvas.save();
        canvas.translate(0, boundTop);
        host.drawPageScaled(canvas, pageIndex, scale);
        canvas.restore();
    }
}
