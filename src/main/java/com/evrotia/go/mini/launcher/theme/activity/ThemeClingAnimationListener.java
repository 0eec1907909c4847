/*
 * Animator listener that hides the theme cling with View.GONE once its animation ends, so the
 * finished view stops taking layout space and touches.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ThemeClingAnimationListener extends AnimatorListenerAdapter {

	final ThemeManageActivity activity;
	final ThemeCling cling;

	ThemeClingAnimationListener(ThemeManageActivity activity, ThemeCling cling) {
		this.activity = activity;
		this.cling = cling;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		cling.setVisibility(View.GONE);
	}
};
