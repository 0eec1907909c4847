/*
 * Contract through which PageEffect and EffectController draw pages at full size, scaled or with
 * alpha, and read the host's size, page spacing, the ids of the two visible pages, its scroll
 * position and whether it is looping.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Canvas;

/**
 * Interface: Effect Host
 */
public interface EffectHost {

    void drawPage(Canvas canvas, int pageIndex);

    void drawPageScaled(Canvas canvas, int pageIndex, float scale);

    void drawPageAlpha(Canvas left, int oppositePageIndex, int alpha);

    int getPageSpacing();

    int[] getPageIds();

    int getWidth();

    int getHeight();

    void updateLayout();

    int getScrollX2();

    boolean isLooping();
}
