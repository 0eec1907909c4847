/*
 * Saves a folder's title and icon edits when its edit dialog is cancelled. It passes the dialog,
 * the folder data, the folder's view and the scaled icon shown when the dialog opened to
 * IconEditor.saveFolderEdit, which compares the dialog's current icon against that bitmap.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.folder.FolderIcon;

/**
 * Listener for folder edit cancellation.
 */
class FolderEditCancelListener implements DialogInterface.OnCancelListener {
	final IconEditor editor;
	final EditIconDialog dialog;
	final FolderInfo folderInfo;
	final Bitmap bitmap;
	final FolderIcon folderIcon;

	FolderEditCancelListener(IconEditor editor, EditIconDialog dialog, FolderInfo folderInfo,
			Bitmap bitmap, FolderIcon folderIcon) {
		this.editor = editor;
		this.dialog = dialog;
		this.folderInfo = folderInfo;
		this.bitmap = bitmap;
		this.folderIcon = folderIcon;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		editor.saveFolderEdit(dialog, folderInfo, bitmap, folderIcon);
	}
}
