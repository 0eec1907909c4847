/*
 * Ease-out curve (t-1)^5 + 1 for the slide scroller: fast start, gentle stop.
 */
package com.evrotia.go.mini.launcher.slide;

import android.view.animation.Interpolator;

class SlideInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }

}
