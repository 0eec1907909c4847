/*
 * Mirrors OvershootCurveInterpolator as 1 − f(1 − t), turning its fast start into a slow start and
 * fast finish while keeping the endpoints at 0 and 1.
 */
package com.evrotia.go.mini.launcher;

import android.animation.TimeInterpolator;

class ReversedInterpolator implements TimeInterpolator {
    private OvershootCurveInterpolator curve;

    public ReversedInterpolator(float tension) {
        this.curve = new OvershootCurveInterpolator(tension);
    }

    public float getInterpolation(float t) {
        return 1.0f - this.curve.getInterpolation(1.0f - t);
    }
}
