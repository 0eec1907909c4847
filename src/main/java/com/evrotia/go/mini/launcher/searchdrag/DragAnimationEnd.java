package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.TimeInterpolator;
import android.view.animation.AnimationUtils;

/**
 * Timing of the delete target's hover animation. The first frame may come well after the
 * animation was started; the time already spent (at most half the run) is added on, so that the
 * animation ends when it was meant to.
 */
class DragAnimationEnd implements TimeInterpolator {
    final DeleteDropTarget target;
    final long startTime;
    final int duration;
    private int frames = -1;
    private float offset;

    DragAnimationEnd(DeleteDropTarget target, long startTime, int duration) {
        this.target = target;
        this.startTime = startTime;
        this.duration = duration;
    }

    @Override
    public float getInterpolation(float t) {
        if (frames < 0) {
            frames++;
        } else if (frames == 0) {
            offset = Math.min(0.5f,
                    (float) (AnimationUtils.currentAnimationTimeMillis() - startTime) / duration);
            frames++;
        }
        return Math.min(1f, offset + t);
    }
}
