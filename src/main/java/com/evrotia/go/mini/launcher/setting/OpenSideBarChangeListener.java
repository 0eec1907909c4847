/*
 * Turns the sidebar on or off. It stores slidebar as 1 or 0, enables or disables the dependent
 * preferences, and shows or hides the activity's range bar; when turning off it also broadcasts a
 * sidebar close action.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;

class OpenSideBarChangeListener implements Preference.OnPreferenceChangeListener {
	final SideBarSettingFragment fragment;

	OpenSideBarChangeListener(SideBarSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean checked = (Boolean) newValue;
		if (checked) {
			fragment.settings.slidebar = 1;
			fragment.hapticFeedbackPref.setEnabled(true);
			fragment.temperaturePref.setEnabled(true);
			fragment.sideBarStylePref.setEnabled(true);

			// rangeSeekBar is assigned only in the fragment's onActivityCreated, so it can still
			// be null here.
			if (fragment.rangeSeekBar != null) {
                fragment.rangeSeekBar.setVisibility(View.VISIBLE);
            }
		} else {
			fragment.settings.slidebar = 0;
			fragment.hapticFeedbackPref.setEnabled(false);
			fragment.temperaturePref.setEnabled(false);
			fragment.sideBarStylePref.setEnabled(false);
			
			// Setting it to GONE also stops onDetach from saving the bar's range into the
			// settings.
			if (fragment.rangeSeekBar != null) {
                fragment.rangeSeekBar.setVisibility(View.GONE);
            }

			// Sent through the application context as a plain broadcast with no extras.
			SideBarSettingFragment sideBarSettingFragment = fragment;
			sideBarSettingFragment
					.getActivity()
					.getApplicationContext()
					.sendBroadcast(
							new Intent(
									"com.android.launcher.action.CLOSE_SIDEBAR_ACTION"));

		}
		return true;
	}
}
