/*
 * Animator listener that holds a paged view and a Runnable; Android delivers onAnimationEnd after
 * a cancel too, so the Runnable also runs when the animation is cancelled, and it must not be
 * null.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PagedViewEndActionListener extends AnimatorListenerAdapter {
    final PagedView pagedView;
    final Runnable endAction;

    PagedViewEndActionListener(PagedView pagedView, Runnable endAction) {
        this.pagedView = pagedView;
        this.endAction = endAction;
    }

    /**
     * endAction runs when the animation ends.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        endAction.run();
    }
}
