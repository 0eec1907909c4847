/*
 * Animator listener that makes the search bar's targetView visible when the show animation starts,
 * so every animated frame can be seen on screen.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TargetShowListener extends AnimatorListenerAdapter {
    final SearchDropTargetBar searchBar;

    TargetShowListener(SearchDropTargetBar bar) {
        searchBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        searchBar.targetView.setVisibility(View.VISIBLE);
    }
}
