/*
 * Feeds t through an OvershootCurveInterpolator with tension 0.13 and then a
 * DecelerateInterpolator with factor 0.75. Both curves map 0 to 0 and 1 to 1, so the composite
 * does too.
 */
package com.evrotia.go.mini.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

class DecelerateCurveInterpolator implements TimeInterpolator {
    private final DecelerateInterpolator decelerate;
    private final OvershootCurveInterpolator curve;

    DecelerateCurveInterpolator() {
        this.decelerate = new DecelerateInterpolator(0.75f);
        this.curve = new OvershootCurveInterpolator(0.13f);
    }

    public float getInterpolation(float t) {
        return this.decelerate.getInterpolation(this.curve.getInterpolation(t));
    }
}
