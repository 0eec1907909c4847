/*
 * On every ValueAnimator update tick, asks the held resize frame for a new layout pass, so the
 * frame is laid out again throughout the animation.
 */
package com.evrotia.go.mini.launcher;

import android.animation.ValueAnimator;

class FrameResizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AppWidgetResizeFrame frame;

    FrameResizeUpdateListener(AppWidgetResizeFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        frame.requestLayout();
    }
}
