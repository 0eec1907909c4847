package com.evrotia.go.mini.launcher;

import android.view.View;

/**
 * Scales a page about a pivot given as a fraction of its size (0.5 is its centre).
 */
class PageTransform {
    private final float pivotFraction;

    PageTransform(float pivotFraction) {
        this.pivotFraction = pivotFraction;
    }

    void apply(View page, float scale) {
        page.setPivotX(pivotFraction * page.getWidth());
        page.setPivotY(pivotFraction * page.getHeight());
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
