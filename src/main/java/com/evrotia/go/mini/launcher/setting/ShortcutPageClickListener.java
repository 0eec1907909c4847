/*
 * On click, opens the page dialog titled with the preference's own title and preselecting the
 * stored shortcutPage, which initPreferences caps at screenCount - 1.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

class ShortcutPageClickListener implements Preference.OnPreferenceClickListener {
	final NewAppSettingFragment fragment;

	ShortcutPageClickListener(NewAppSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) {
		fragment.showShortcutPageDialog(fragment.shortcutPagePref.getTitle().toString(), fragment.settings.shortcutPage);
		return true;
	}
}
