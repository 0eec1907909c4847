/*
 * Image view that runs PressedFeedbackHelper.applyPressedState after every normal draw; each
 * constructor chains into the three-argument one, which creates the helper.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HolographicImageView extends ImageView {
    private final PressedFeedbackHelper holoEffect;

    public HolographicImageView(final Context context) {
        this(context, null);
    }

    public HolographicImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicImageView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        holoEffect = new PressedFeedbackHelper(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw, so the pressed-state pass follows the image content.
        holoEffect.applyPressedState(this);
    }
}
