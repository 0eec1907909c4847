/*
 * Animator listener for a view transition. At start it reports the transition, clears translation,
 * and makes the view visible and frontmost. At end it resets scale and notifies the view if it
 * implements the callback; after a hide on a screen that is not large, it shows and activates the
 * screen view.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ViewTransitionListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View v;
    final Launcher l;
    final ObjectAnimator oa;
    final boolean show;
    /**
     * Set by onAnimationCancel, which Android calls before onAnimationEnd.
     */
    boolean cancelled = false;

    ViewTransitionListener(Launcher launcher, View v, Launcher l, ObjectAnimator oa, boolean show) {
        this.launcher = launcher;
        this.v = v;
        this.l = l;
        this.oa = oa;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        launcher.notifyTransition(true);
        // Translation is cleared so the animation starts from the view's laid-out position.
        v.setTranslationX(0);
        v.setTranslationY(0);
        v.setVisibility(View.VISIBLE);
        v.bringToFront();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        v.setScaleX(1.0f);
        v.setScaleY(1.0f);
        if (v instanceof LauncherAnimationCallback)
            ((LauncherAnimationCallback) v).onAnimationEnd(l, oa, false);
        if (!show && !LauncherApplication.isLargeScreen() && launcher.screenView != null) {
        	launcher.screenView.setShown(true);
        	launcher.screenView.setActive(true);
        }
        if (!cancelled) {
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
}
