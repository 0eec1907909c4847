/*
 * On click, opens the drawer scroll-effect dialog by passing the localized title and the stored
 * drawerScrollEffect to the fragment's showScreenEffectDialog.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.R;

class DrawerScrollEffectClickListener implements Preference.OnPreferenceClickListener {
	final AppDrawerSettingFragment fragment;

	DrawerScrollEffectClickListener(AppDrawerSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) {
		fragment.showScreenEffectDialog(
				fragment.getResources().getString(R.string.drawer_scroll_effect_title),
				fragment.settings.drawerScrollEffect);
		// Returning true tells the preference framework the click was handled.
		return true;
	}
}
