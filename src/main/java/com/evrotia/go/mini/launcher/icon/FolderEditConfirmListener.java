/*
 * Handles the folder edit dialog's confirm button. The dialog is dismissed, then
 * IconEditor.saveFolderEdit compares the dialog's title and icon with the folder's stored title
 * and the icon captured at opening, and updates the folder view and database.
 */
package com.evrotia.go.mini.launcher.icon;

import android.graphics.Bitmap;
import android.view.View;

import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.folder.FolderIcon;

/**
 * Listener for folder edit confirmation.
 */
class FolderEditConfirmListener implements View.OnClickListener {
	final IconEditor editor;
	final EditIconDialog dialog;
	final FolderInfo folderInfo;
	final Bitmap bitmap;
	final FolderIcon folderIcon;

	FolderEditConfirmListener(IconEditor editor, EditIconDialog dialog, FolderInfo folderInfo,
			Bitmap bitmap, FolderIcon folderIcon) {
		this.editor = editor;
		this.dialog = dialog;
		this.folderInfo = folderInfo;
		this.bitmap = bitmap;
		this.folderIcon = folderIcon;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		editor.saveFolderEdit(dialog, folderInfo, bitmap, folderIcon);
	}
}
