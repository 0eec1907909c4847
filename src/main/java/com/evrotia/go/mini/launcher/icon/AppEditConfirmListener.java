/*
 * Handles the app edit dialog's confirm button. It dismisses the dialog, then hands the dialog,
 * the app and the icon captured when the dialog opened to IconEditor.saveAppEdit.
 */
package com.evrotia.go.mini.launcher.icon;

import android.graphics.Bitmap;
import android.view.View;

import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;

/**
 * Listener for app edit confirmation.
 */
class AppEditConfirmListener implements View.OnClickListener {
	final IconEditor editor;
	final EditIconDialog dialog;
	final AppInfo appInfo;
	final Bitmap bitmap;

	AppEditConfirmListener(IconEditor editor, EditIconDialog dialog, AppInfo appInfo,
			Bitmap bitmap) {
		this.editor = editor;
		this.dialog = dialog;
		this.appInfo = appInfo;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		editor.saveAppEdit(dialog, appInfo, bitmap);
	}
}
