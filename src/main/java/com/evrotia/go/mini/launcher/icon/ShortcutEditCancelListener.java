/*
 * Saves a shortcut's title and icon edits when its edit dialog is cancelled. It passes the dialog,
 * the shortcut and the icon fetched from the icon cache at opening to IconEditor.saveShortcutEdit,
 * which returns early when nothing has changed.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;

/**
 * Listener for shortcut edit cancellation.
 */
class ShortcutEditCancelListener implements DialogInterface.OnCancelListener {
	final IconEditor editor;
	final EditIconDialog dialog;
	final ShortcutInfo shortcutInfo;
	final Bitmap bitmap;

	ShortcutEditCancelListener(IconEditor editor, EditIconDialog dialog, ShortcutInfo shortcutInfo,
			Bitmap bitmap) {
		this.editor = editor;
		this.dialog = dialog;
		this.shortcutInfo = shortcutInfo;
		this.bitmap = bitmap;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		editor.saveShortcutEdit(dialog, shortcutInfo, bitmap);
	}
}
