/*
 * Writes the checkbox state to settings.notificationBar as 1 for checked and 0 for unchecked. The
 * cast needs a Boolean value, and returning true lets the preference keep the change.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

/**
 * 通知栏开关的状态改变监听.
 */
class QToggleListener implements Preference.OnPreferenceChangeListener {
	/**
	 * Preference fragment
	 */
	final DesktopSettingFragment host;

	/**
	 * @param f Fragment
	 */
	QToggleListener(DesktopSettingFragment f) {
		host = f;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		boolean checkedValue = (Boolean) value;
		if (checkedValue) {
			host.settings.notificationBar = 1;
		} else {
			host.settings.notificationBar = 0;
		}
		return true;
	}
}
