/*
 * Normalised curve f(t) = (1 − k/(k+t)) / (1 − k/(k+1)) with tension k, so f(0) = 0 and f(1) = 1;
 * smaller k rises more steeply at first.
 */
package com.evrotia.go.mini.launcher;

import android.animation.TimeInterpolator;

class OvershootCurveInterpolator implements TimeInterpolator {
    private float tension;

    public OvershootCurveInterpolator(float t) {
        this.tension = t;
    }

    public float getInterpolation(float t) {
        // Example with k = 0.13 and t = 0.5: the numerator is 1 − 0.13/0.63 ≈ 0.794, the
        // denominator is 1 − 0.13/1.13 ≈ 0.885, so the result is ≈ 0.897.
        return (1.0f - (this.tension / (this.tension + t))) / (1.0f - (this.tension / (this.tension + 1.0f)));
    }
}
