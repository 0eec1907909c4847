/*
 * Asks the owning action dialog to place a theme shortcut with the theme title string and logo.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class ShortcutThemeClickListener implements View.OnClickListener {
	final ShortcutActionDialog owner;

	ShortcutThemeClickListener(ShortcutActionDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.createShortcut("theme", R.string.manage_theme_title_icon_lable, R.drawable.theme_logo);
	}
}
