/*
 * Animator listener that makes the search bar's barView visible as the show animation starts, so
 * its frames are drawn from the first one.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BarShowListener extends AnimatorListenerAdapter {
    final SearchDropTargetBar searchBar;

    BarShowListener(SearchDropTargetBar bar) {
        searchBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        searchBar.barView.setVisibility(View.VISIBLE);
    }
}
