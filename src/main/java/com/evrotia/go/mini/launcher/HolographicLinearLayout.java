/*
 * Linear layout that runs PressedFeedbackHelper.applyPressedState after each draw; its
 * constructors chain into the three-argument one as in HolographicImageView.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HolographicLinearLayout extends LinearLayout {
    private final PressedFeedbackHelper holoEffect;

    public HolographicLinearLayout(final Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        // Layouts skip onDraw by default; without this the pressed-state call would never run.
        setWillNotDraw(false);
        holoEffect = new PressedFeedbackHelper(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        holoEffect.applyPressedState(this);
    }
}
