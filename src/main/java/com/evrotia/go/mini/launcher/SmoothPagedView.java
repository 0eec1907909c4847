package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * A PagedView whose snaps ease out smoothly (quintic), the base of the workspace and the dock.
 */
public class SmoothPagedView extends PagedView {

    public SmoothPagedView(Context context) {
        this(context, null);
    }

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Interpolator getScrollInterpolator() {
        return new QuintEaseOutInterpolator();
    }
}
