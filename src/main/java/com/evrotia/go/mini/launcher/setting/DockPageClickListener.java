package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

/**
 * The dock page click event listener.
 */
class DockPageClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * Dock settings screen
	 */
	final DockSettingFragment fragment;

	/**
	 * 构造函数.
	 * @param screen dock setting screen
	 */
	DockPageClickListener(DockSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Opens the page dialog with the current dockPage preselected; returning true marks the
		// click as handled.
		fragment.showDockPageDialog(LauncherApplication.getInstance()
				.getString(R.string.dockview_page_title), fragment.settings.dockPage);
		return true;
	}
}
