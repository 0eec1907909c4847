/*
 * On click, closes the settings activity and opens plugin management through
 * IntentUtils.openPluginManage.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Context;
import android.preference.Preference;

import com.evrotia.go.mini.launcher.util.IntentUtils;

class SideBarStyleClickListener implements Preference.OnPreferenceClickListener {
	final SideBarSettingFragment fragment;

	SideBarStyleClickListener(SideBarSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) {
		fragment.getActivity().finish();
		// The application context is used because the activity is finishing. finish only schedules
		// the close, so getActivity still returns it here.
		Context mContext = fragment.getActivity().getApplicationContext();
		IntentUtils.openPluginManage(mContext);
		return true;
	}
}
