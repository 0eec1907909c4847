package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The no operation dialog click listener.
 */
class NoopDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Preference fragment
	 */
	final DesktopSettingFragment host;

	/**
	 * @param f Fragment
	 */
	NoopDialogClickListener(DesktopSettingFragment f) {
		host = f;
	}

	/**
	 * Does nothing on click, so no setting changes when this button is used.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// do nothing
	}
}
