/*
 * Sets the paged view's scrolling indicator to GONE when an animation ends, unless that animation
 * was cancelled.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PagedViewVisibilityListener extends AnimatorListenerAdapter {
    final PagedView pagedView;
    /**
     * Never reset, so an instance is single-use: Android calls onAnimationCancel before
     * onAnimationEnd, and after one cancel no later end on this listener hides the indicator.
     */
    private boolean cancelled = false;
    
    PagedViewVisibilityListener(PagedView pagedView) {
        this.pagedView = pagedView;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            pagedView.scrollingIndicator.setVisibility(View.GONE);
        }
    }
}
