/*
 * Reuses one ValueAnimator for both directions: each show or hide restarts it from the current
 * value toward the matching end, with the duration shortened by the time already played.
 */
package com.evrotia.go.mini.launcher;

import android.animation.ValueAnimator;

/**
 * A small class encapsulating logic for animating something between two
 * states. It will animate smoothly between 'from' and 'to' states and retain
 * intermediate values as necessary.
 */
public class TwoStateAnimator {

    private ValueAnimator animator;
    private Object tag = null;
    // 0 = idle, 1 = showing, 2 = hiding
    int state = 0;
    /**
     * True until the first playTo, so the first run starts from 'from' rather than from an
     * animated value.
     */
    private boolean atStart = true;

    private long duration;
    private float fromValue;
    private float toValue;

    public TwoStateAnimator(long duration, float from, float to) {
        animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        this.duration = duration;
        fromValue = from;
        toValue = to;
        // ResetStateListener returns state to 0 whenever the animator ends.
        animator.addListener(new ResetStateListener(this));
    }

    private void playTo(int newState) {
        long currentTime = animator.getCurrentPlayTime();
        float targetValue = (newState == 1) ? toValue : fromValue;
        float startValue = atStart ? fromValue : (Float) animator.getAnimatedValue();
        cancelAnimation();
        // Set after cancelAnimation, which resets state to 0.
        state = newState;
        // Example: a duration of 300 with 120 ms already played gives 180; the clamp keeps the
        // result between 0 and 300.
        animator.setDuration(Math.max(0, Math.min(duration - currentTime, duration)));
        animator.setFloatValues(startValue, targetValue);
        animator.start();
        atStart = false;
    }
    
    public void cancelAnimation() {
        animator.cancel();
        state = 0;
    }

    public void show() {
        playTo(1);
    }

    public void hide() {
        playTo(2);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public ValueAnimator getAnimator() {
        return animator;
    }
}
