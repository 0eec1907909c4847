package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The dock choice cancel listener.
 */
class DockPageCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The dock setting screen
	 */
	final DockSettingFragment fragment;

	/**
	 * 构造函数.
	 * @param screen dock setting screen
	 */
	DockPageCancelListener(DockSettingFragment screen) {
		fragment = screen;
	}

	/**
	 * Cancel leaves dockPage unchanged; AlertDialog closes itself after a button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// empty
	}
}
