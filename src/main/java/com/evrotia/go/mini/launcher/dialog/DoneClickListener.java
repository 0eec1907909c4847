/*
 * Done button handler for DeleteFolderDialog: it deletes the folder, then dismisses the dialog.
 */
package com.evrotia.go.mini.launcher.dialog;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

	final DeleteFolderDialog dialog;

	DoneClickListener(DeleteFolderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.deleteFolder();
		dialog.dismiss();
	}

}
