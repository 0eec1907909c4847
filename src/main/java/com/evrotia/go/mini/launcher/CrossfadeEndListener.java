/*
 * When the crossfade's fade-out ends, hides the animation buffer and clears its bitmap, so the
 * screenshot taken by TabCrossfadeRunnable is no longer shown or held by the image view.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CrossfadeEndListener extends AnimatorListenerAdapter {
    final TabCrossfadeRunnable parent;

    CrossfadeEndListener(TabCrossfadeRunnable parent) {
        this.parent = parent;
    }

    public void onAnimationEnd(Animator animation) {
        this.parent.host.animationBuffer.setVisibility(View.GONE);
        this.parent.host.animationBuffer.setImageBitmap(null);
    }
}
