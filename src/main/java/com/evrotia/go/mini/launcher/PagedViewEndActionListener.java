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
     * endAction runs each time the animation repeats. Nothing runs when it ends, because
     * onAnimationEnd is not overridden.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
        endAction.run();
    }
}
