/*
 * On click, opens the temperature unit dialog only if the sidebar widget package is installed with
 * versionCode 5 or higher; otherwise it shows a toast.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;

class TemperatureMarkClickListener implements Preference.OnPreferenceClickListener {
	final SideBarSettingFragment fragment;

	TemperatureMarkClickListener(SideBarSettingFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) {
		PackageInfo info = null;
		try {
			info = fragment.getActivity().getPackageManager().getPackageInfo("com.evrotia.go.mini.launcher.widget.sidebarwidget", 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		int version = info != null ? info.versionCode : 0;
		if (version < 5) {
			Toast.makeText(fragment.getActivity(), R.string.download_new_sidebar,
					Toast.LENGTH_SHORT).show();
		} else {
			// showCelsius doubles as the preselected index: 0 is Fahrenheit and 1 is centigrade.
			int defaultItem = fragment.settings.showCelsius;
			fragment.showTemperatureDialog(fragment.temperaturePref.getTitle().toString(), defaultItem);
		}

		return true;
	}
}
