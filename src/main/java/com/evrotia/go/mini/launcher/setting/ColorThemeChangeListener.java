/*
 * Stores a picked color theme in the shared settings. The new value is turned into text and parsed
 * back as an int, so any value that is not a decimal number throws NumberFormatException.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

/**
 * 颜色主题状态改变.
 */
class ColorThemeChangeListener implements Preference.OnPreferenceChangeListener {
	/**
	 * DrawerSettingFragment
	 */
	final DrawerSettingFragment fragment;

	/**
	 * @param screen DrawerSettingFragment
	 */
	ColorThemeChangeListener(DrawerSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		fragment.settings.colorTheme = Integer.valueOf(String.valueOf(newValue));
		return true;
	}
}
