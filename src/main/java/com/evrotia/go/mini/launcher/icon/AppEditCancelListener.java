/*
 * Saves an app's title and icon edits when its edit dialog is cancelled. It passes the dialog, the
 * app and the icon captured when the dialog opened to IconEditor.saveAppEdit, so backing out of
 * the dialog still keeps the edits.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;

/**
 * Listener for app edit cancellation.
 */
class AppEditCancelListener implements DialogInterface.OnCancelListener {
	final IconEditor editor;
	final EditIconDialog dialog;
	final AppInfo appInfo;
	final Bitmap bitmap;

	AppEditCancelListener(IconEditor editor, EditIconDialog dialog, AppInfo appInfo,
			Bitmap bitmap) {
		this.editor = editor;
		this.dialog = dialog;
		this.appInfo = appInfo;
		this.bitmap = bitmap;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		editor.saveAppEdit(dialog, appInfo, bitmap);
	}
}
