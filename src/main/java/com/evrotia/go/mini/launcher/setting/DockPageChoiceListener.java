package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The dock choice listener.
 */
class DockPageChoiceListener implements DialogInterface.OnClickListener {

	/**
	 * The dock setting screen
	 */
	final DockSettingFragment fragment;

	/**
	 * 构造函数.
	 * @param screen dock setting screen
	 */
	DockPageChoiceListener(DockSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Converts the 0-based item index to a 1-based page, so picking the first item stores 1.
		fragment.settings.dockPage = whichButton + 1;
		dialog.dismiss();
	}
}
