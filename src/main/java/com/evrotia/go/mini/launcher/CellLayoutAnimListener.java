/*
 * Animator listener that tells a cell layout to finish its animation when the animator ends; a
 * null layout is skipped.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CellLayoutAnimListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final CellLayout layout;

    CellLayoutAnimListener(Launcher launcher, CellLayout layout) {
        this.launcher = launcher;
        this.layout = layout;
    }

    /**
     * Also runs after a cancel, since Android calls onAnimationEnd after onAnimationCancel.
     */
    public void onAnimationEnd(Animator animation) {
        if (layout != null)
            layout.finishAnimation();
    }
}
