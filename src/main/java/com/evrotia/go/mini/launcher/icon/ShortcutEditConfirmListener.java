/*
 * Handles the shortcut edit dialog's confirm button. It dismisses the dialog, then calls
 * IconEditor.saveShortcutEdit with the shortcut and the icon captured when the dialog opened,
 * which updates the matching app, the icon cache and the shortcuts.
 */
package com.evrotia.go.mini.launcher.icon;

import android.graphics.Bitmap;
import android.view.View;

import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;

/**
 * Listener for shortcut edit confirmation.
 */
class ShortcutEditConfirmListener implements View.OnClickListener {
	final IconEditor editor;
	final EditIconDialog dialog;
	final ShortcutInfo shortcutInfo;
	final Bitmap bitmap;

	ShortcutEditConfirmListener(IconEditor editor, EditIconDialog dialog, ShortcutInfo shortcutInfo,
			Bitmap bitmap) {
		this.editor = editor;
		this.dialog = dialog;
		this.shortcutInfo = shortcutInfo;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		editor.saveShortcutEdit(dialog, shortcutInfo, bitmap);
	}
}
