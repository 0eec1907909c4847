/*
 * Stores the use-other-page checkbox as shortcutUseOtherPage 1 or 0. AutoShortcutChangeListener
 * and initPreferences read it back when they set the box.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

class UseOtherPageChangeListener implements Preference.OnPreferenceChangeListener {
	final NewAppSettingFragment fragment;

	UseOtherPageChangeListener(NewAppSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean checked = (Boolean) newValue;
		if (checked) {
			fragment.settings.shortcutUseOtherPage = 1;
		} else {
			fragment.settings.shortcutUseOtherPage = 0;
		}
		return true;
	}
}
