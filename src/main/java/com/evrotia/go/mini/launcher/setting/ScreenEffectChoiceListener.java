package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The desktop screen effect choice item listener.
 */
class ScreenEffectChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * Preference fragment
	 */
	final DesktopSettingFragment host;

	/**
	 * @param f 桌面设置Fragment
	 */
	ScreenEffectChoiceListener(DesktopSettingFragment f) {
		host = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item order of R.array.screen_effect is the effect type: 0 none, 1 rotate, 2 cube,
		// 3 scale, 4 slide.
		host.settings.screenEffectType = which;
		dialog.dismiss();
	}
}
