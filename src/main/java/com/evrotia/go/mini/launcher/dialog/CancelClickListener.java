/*
 * Cancel button handler for DeleteFolderDialog: it only dismisses the dialog and leaves the folder
 * untouched.
 */
package com.evrotia.go.mini.launcher.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final DeleteFolderDialog dialog;

	CancelClickListener(DeleteFolderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
