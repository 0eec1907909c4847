/*
 * Writes the checkbox state to settings.hideLabel as 1 when checked and 0 when cleared. The new
 * value must be a Boolean for the cast, and returning true accepts the change.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

/**
 * 隐藏应用标签的状态改变监听.
 */
class SToggleListener implements Preference.OnPreferenceChangeListener {
	/**
	 * Preference fragment
	 */
	final DesktopSettingFragment host;

	/**
	 * @param f 桌面设置Fragment
	 */
	SToggleListener(DesktopSettingFragment f) {
		host = f;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		final boolean checkedValue = (Boolean) value;
		if (checkedValue) {
			host.settings.hideLabel = 1;
		} else {
			host.settings.hideLabel = 0;
		}
		return true;
	}
}
