/*
 * Animator listener that sets the search bar's targetView to GONE only once the hide animation has
 * ended, so its last frame is still seen.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TargetHideListener extends AnimatorListenerAdapter {
    final SearchDropTargetBar searchBar;

    TargetHideListener(SearchDropTargetBar bar) {
        searchBar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        searchBar.targetView.setVisibility(View.GONE);
    }
}
