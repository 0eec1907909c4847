/*
 * Closes the menu dialog, then opens a new ShortcutPickerDialog with the menu's context.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.shortcut.ShortcutPickerDialog;

class ShortcutAddedClickListener implements View.OnClickListener {
	final ShortcutMenuDialog owner;

	ShortcutAddedClickListener(ShortcutMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.dismiss();
		ShortcutPickerDialog shortcutDialog = new ShortcutPickerDialog(owner.context);
		shortcutDialog.show();
	}
}
