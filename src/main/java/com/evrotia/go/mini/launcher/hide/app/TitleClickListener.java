/*
 * Tapping the title icon area acts like Cancel: it reports RESULT_CANCELED and closes
 * HideAppActivity without returning a list.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.app.Activity;
import android.view.View;

class TitleClickListener implements View.OnClickListener {

	final HideAppActivity activity;

	TitleClickListener(HideAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
