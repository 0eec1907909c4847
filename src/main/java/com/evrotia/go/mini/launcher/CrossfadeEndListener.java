package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CrossfadeEndListener extends AnimatorListenerAdapter {
    final TabCrossfadeRunnable parent;

    CrossfadeEndListener(TabCrossfadeRunnable parent) {
        this.parent = parent;
    }

    /**
     * Once the fade-out ends, the snapshot view is set to GONE (8) and its bitmap reference is
     * dropped.
     */
    public void onAnimationEnd(Animator animation) {
        this.parent.host.animationBuffer.setVisibility(8);
        this.parent.host.animationBuffer.setImageBitmap(null);
    }
}
