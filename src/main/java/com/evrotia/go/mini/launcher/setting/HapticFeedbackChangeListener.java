/*
 * Stores the sidebar haptic-feedback checkbox as slidebarTouchFeedback 1 or 0 in the fragment's
 * settings. Returning true lets the checkbox take the new state.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

class HapticFeedbackChangeListener implements Preference.OnPreferenceChangeListener {
	final SideBarSettingFragment fragment;

	HapticFeedbackChangeListener(SideBarSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean checked = (Boolean) newValue;

		if (checked) {
			fragment.settings.slidebarTouchFeedback = 1;
		} else {
			fragment.settings.slidebarTouchFeedback = 0;
		}

		return true;
	}
}
