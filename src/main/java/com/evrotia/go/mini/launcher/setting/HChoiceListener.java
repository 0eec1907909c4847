package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The wallpaper scroll choice item listener.
 *
 */
class HChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * Preference Fragment
	 */
	final DesktopSettingFragment host;

	/**
	 * @param f Fragment
	 */
	HChoiceListener(DesktopSettingFragment f) {
		host = f;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The 0-based item index is stored as is, then the dialog closes on the first tap.
		host.settings.wallpaperScroll = arg1;
		arg0.dismiss();
	}
}
