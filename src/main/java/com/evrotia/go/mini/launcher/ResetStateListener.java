/*
 * Animator listener that sets its TwoStateAnimator's state back to idle, 0, whenever the animation
 * ends, including after a cancel.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetStateListener extends AnimatorListenerAdapter{
    final TwoStateAnimator owner;

    ResetStateListener(TwoStateAnimator owner) {
        super();
        this.owner = owner;
    }

    public void onAnimationEnd(Animator animation) {
        owner.state = 0;
    }
}
