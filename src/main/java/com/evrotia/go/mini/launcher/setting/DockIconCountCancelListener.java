package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The dock icon count choice cancel listener.
 */
class DockIconCountCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The dock setting screen
	 */
	final DockSettingFragment fragment;

	/**
	 * 构造函数.
	 * @param screen dock setting screen
	 */
	DockIconCountCancelListener(DockSettingFragment screen) {
		fragment = screen;
	}

	/**
	 * Cancel leaves dockIconCount unchanged; AlertDialog closes itself after a button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// empty
	}
}
