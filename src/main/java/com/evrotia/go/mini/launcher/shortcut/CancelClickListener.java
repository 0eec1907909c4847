/*
 * Closes the picker with RESULT_CANCELED and no data when cancel is tapped, so the caller gets no
 * selection.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AddAppsActivity activity;

	CancelClickListener(AddAppsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
