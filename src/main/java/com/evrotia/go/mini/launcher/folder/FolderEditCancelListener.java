/*
 * Cancel button handler: reports RESULT_CANCELED and closes FolderEditActivity, so no selection
 * goes back to the caller.
 */
package com.evrotia.go.mini.launcher.folder;

import android.app.Activity;
import android.view.View;

class FolderEditCancelListener implements View.OnClickListener {
	final FolderEditActivity activity;

	FolderEditCancelListener(FolderEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
