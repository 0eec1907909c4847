package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.TimeInterpolator;

/**
 * Scale and fade of an item flung into the trash: nearly nothing at first, all at the end
 * (t to the 8th: 0.5 gives 0.004).
 */
class FlingInterpolator implements TimeInterpolator {
    final DeleteDropTarget target;

    FlingInterpolator(DeleteDropTarget target) {
        this.target = target;
    }

    @Override
    public float getInterpolation(float t) {
        float t2 = t * t;
        float t4 = t2 * t2;
        return t4 * t4;
    }
}
