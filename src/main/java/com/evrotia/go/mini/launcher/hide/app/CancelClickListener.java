/*
 * Cancel button handler: reports RESULT_CANCELED without any data and closes HideAppActivity, so
 * no list of apps is returned.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final HideAppActivity activity;

	CancelClickListener(HideAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
