/*
 * On click, opens the Play Store's settings activity by naming its component explicitly.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.Preference;

class GooglePlayClickListener implements Preference.OnPreferenceClickListener {
	final NewAppSettingFragment fragment;

	GooglePlayClickListener(NewAppSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent googleMarketIntent = new Intent();
			ComponentName localComponentName = new ComponentName(
					"com.android.vending",
					"com.google.android.finsky.activities.SettingsActivity");
			if (localComponentName != null) {
				googleMarketIntent.setComponent(localComponentName);
				googleMarketIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fragment.startActivity(googleMarketIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
