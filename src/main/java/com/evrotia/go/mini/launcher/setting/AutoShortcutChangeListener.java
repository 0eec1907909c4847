/*
 * Handles the auto-shortcut checkbox: it writes autoShortcut as 1 or 0 into the fragment's
 * settings and enables or disables the page and other-page preferences to match, following the
 * same branches as NewAppSettingFragment.initPreferences.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

class AutoShortcutChangeListener implements Preference.OnPreferenceChangeListener {
	final NewAppSettingFragment fragment;

	AutoShortcutChangeListener(NewAppSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean checked = (Boolean) newValue;

		if (checked) {
			fragment.settings.autoShortcut = 1;

			fragment.shortcutPagePref.setEnabled(true);
			fragment.useOtherPagePref.setEnabled(true);

			fragment.useOtherPagePref.setChecked(true);

			// The other-page box ends up showing the stored shortcutUseOtherPage. Unchecking
			// auto-shortcut below clears only the box, and setChecked does not fire change
			// listeners, so the stored value survives and is restored here.
			if (fragment.settings.shortcutUseOtherPage > 0) {
				fragment.useOtherPagePref.setChecked(true);
			} else {

				fragment.useOtherPagePref.setChecked(false);
			}
		} else {
			fragment.settings.autoShortcut = 0;

			fragment.shortcutPagePref.setEnabled(false);
			fragment.useOtherPagePref.setEnabled(false);
			fragment.useOtherPagePref.setChecked(false);
		}

		return true;
	}
}
