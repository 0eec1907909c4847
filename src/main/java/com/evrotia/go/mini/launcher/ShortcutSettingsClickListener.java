/*
 * Asks the owning action dialog to place a settings shortcut with its string and drawable.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class ShortcutSettingsClickListener implements View.OnClickListener {
	final ShortcutActionDialog owner;

	ShortcutSettingsClickListener(ShortcutActionDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.createShortcut("settings", R.string.shortcut_mini_settings, R.drawable.shortcut_settings_icon);
	}
}
