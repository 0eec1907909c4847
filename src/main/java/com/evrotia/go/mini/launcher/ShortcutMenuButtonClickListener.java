/*
 * Opens the launcher settings through IntentUtils with the menu's context, then closes the menu
 * dialog.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.util.IntentUtils;

class ShortcutMenuButtonClickListener implements View.OnClickListener {
	final ShortcutMenuDialog owner;

	ShortcutMenuButtonClickListener(ShortcutMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// start settings
		IntentUtils.openLauncherSettings(owner.context);
		// dismiss dialog
		owner.dismiss();
	}
}
