/*
 * Runnable that removes one view from its container when run, so the removal can be queued to
 * happen later instead of at once.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.view.View;
import android.view.ViewGroup;

class ThemeViewRemover implements Runnable {
	final ThemeManageActivity activity;
	final ViewGroup container;
	final View view;

	ThemeViewRemover(ThemeManageActivity activity, ViewGroup container, View view) {
		this.activity = activity;
		this.container = container;
		this.view = view;
	}

	@Override
	public void run() {
		container.removeView(view);
	}
};
