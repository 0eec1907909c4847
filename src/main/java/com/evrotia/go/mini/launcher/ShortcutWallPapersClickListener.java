/*
 * Opens wallpaper management through IntentUtils with the menu's context, then closes the menu
 * dialog.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.util.IntentUtils;

class ShortcutWallPapersClickListener implements View.OnClickListener {
	final ShortcutMenuDialog owner;

	ShortcutWallPapersClickListener(ShortcutMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		IntentUtils.openWallpaperManage(owner.context);
		owner.dismiss();
	}
}
