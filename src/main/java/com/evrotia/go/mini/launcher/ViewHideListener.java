/*
 * Animator listener run when a hide animation ends. It reports the transition, hides the view and
 * lets the view react if it implements LauncherAnimationCallback. It then marks the screen view as
 * not shown and resets the apps page, cancelling widget loads.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ViewHideListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View v;
    final Launcher l;
    final ObjectAnimator oa;

    ViewHideListener(Launcher launcher, View v, Launcher l, ObjectAnimator oa) {
        this.launcher = launcher;
        this.v = v;
        this.l = l;
        this.oa = oa;
    }

    public void onAnimationEnd(Animator animation) {
        this.launcher.notifyTransition(true);            
        v.setVisibility(View.GONE);
        if (v instanceof LauncherAnimationCallback)
            ((LauncherAnimationCallback) v).onAnimationEnd(l, oa, true);
        // The null checks let this run before those views exist.
        if (this.launcher.screenView != null)
        	this.launcher.screenView.setShown(false);
        if (this.launcher.appsViewPage != null) {
        	this.launcher.appsViewPage.cancelWidgetLoads();
        	this.launcher.appsViewPage.resetToAppsPage();
        }
    }
}
