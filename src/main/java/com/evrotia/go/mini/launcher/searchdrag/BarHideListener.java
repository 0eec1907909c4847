/*
 * Animator listener that, once a hide animation ends, sets the search bar's barView to GONE and
 * sets its layer type back to none.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BarHideListener extends AnimatorListenerAdapter {
    final SearchDropTargetBar searchBar;

    BarHideListener(SearchDropTargetBar bar) {
        searchBar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        searchBar.barView.setVisibility(View.GONE);
        searchBar.barView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
