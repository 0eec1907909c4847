/*
 * Passes t through a ReversedInterpolator with tension 0.35 and then a DecelerateInterpolator with
 * factor 3. Each stage maps 0 to 0 and 1 to 1, so the result does too.
 */
package com.evrotia.go.mini.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

class SmoothStopInterpolator implements TimeInterpolator {
    private final ReversedInterpolator curve;
    private final DecelerateInterpolator decelerate;

    SmoothStopInterpolator() {
        this.curve = new ReversedInterpolator(0.35f);
        this.decelerate = new DecelerateInterpolator(3.0f);
    }

    public float getInterpolation(float t) {
        return this.decelerate.getInterpolation(this.curve.getInterpolation(t));
    }
}
