package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the paged view has faded in after a tab switch, it takes the focus.
 */
class PagedViewFadeInListener extends AnimatorListenerAdapter {
    final TabCrossfadeRunnable parent;

    PagedViewFadeInListener(TabCrossfadeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.host.focusPagedView();
    }
}
