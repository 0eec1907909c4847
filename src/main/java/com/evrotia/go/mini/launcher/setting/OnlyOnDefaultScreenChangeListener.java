/*
 * Stores the only-on-default-screen checkbox as an int flag in settings.gestureDefaultPage: 1 when
 * checked and 0 when cleared. This matches the above-zero test GestureSettingFragment uses to
 * restore the box; returning true accepts the change.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

/**
 * 只在默认首页设置.
 */
class OnlyOnDefaultScreenChangeListener implements Preference.OnPreferenceChangeListener {
	/**
	 * GestureSettingFragment
	 */
	final GestureSettingFragment fragment;

	/**
	 * @param screen GestureSettingFragment
	 */
	OnlyOnDefaultScreenChangeListener(GestureSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean isOnlyOnDefaultScreen = ((Boolean)newValue).booleanValue();
		if (isOnlyOnDefaultScreen) {
			fragment.settings.gestureDefaultPage = 1;
		} else {
			fragment.settings.gestureDefaultPage = 0;
		}
		return true;
	}
}
