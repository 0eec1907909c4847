/*
 * On click, opens the fragment's drawer grid dialog and reports the click as handled.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

class SettingsActionClickListener implements Preference.OnPreferenceClickListener {
	final AppDrawerSettingFragment fragment;

	SettingsActionClickListener(AppDrawerSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) {

		fragment.showDrawerGridDialog();
		return true;
	}
}
