/*
 * On click, opens HideAppActivity from the drawer settings screen.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Intent;
import android.preference.Preference;

import com.evrotia.go.mini.launcher.hide.app.HideAppActivity;

class HideAppClickListener implements Preference.OnPreferenceClickListener {
	final AppDrawerSettingFragment fragment;

	HideAppClickListener(AppDrawerSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) {

		Intent intent = new Intent(fragment.getActivity(), HideAppActivity.class);

		// Started through the fragment, so the result comes back to the fragment's
		// onActivityResult with request code 1.
		fragment.startActivityForResult(intent, 1);

		return true;
	}
}
