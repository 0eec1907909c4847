package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The dock icon count choice listener.
 */
class DockIconCountChoiceListener implements DialogInterface.OnClickListener {

	/**
	 * The dock setting screen
	 */
	final DockSettingFragment fragment;

	/**
	 * 构造函数.
	 * @param screen dock setting screen
	 */
	DockIconCountChoiceListener(DockSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Converts the 0-based item index to a 1-based count, so the third item stores 3; dismiss
		// makes one tap both pick and close.
		fragment.settings.dockIconCount = whichButton + 1;
		dialog.dismiss();
	}
}
