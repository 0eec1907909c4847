/*
 * Click handler that closes the icon manager activity it was built with, whichever view was
 * tapped.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final IconsManagerActivity activity;

	FinishClickListener(IconsManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
