/*
 * Asks the owning action dialog to place an allapps shortcut with its string and drawable;
 * createShortcut also closes the dialog.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class ShortcutAppDrawerClickListener implements View.OnClickListener {
	final ShortcutActionDialog owner;

	ShortcutAppDrawerClickListener(ShortcutActionDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.createShortcut("allapps", R.string.shortcut_mini_allapps, R.drawable.shortcut_allapps_icon);
	}
}
