/*
 * Treats a tap on the title icon like cancel: it closes the picker with RESULT_CANCELED and no
 * result data.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.app.Activity;
import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final AddAppsActivity activity;

	TitleClickListener(AddAppsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
