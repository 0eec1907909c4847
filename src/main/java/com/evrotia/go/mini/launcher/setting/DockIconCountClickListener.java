package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

/**
 * The dock icon count click event listener.
 */
class DockIconCountClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * Dock settings screen
	 */
	final DockSettingFragment fragment;

	/**
	 * 构造函数.
	 * @param screen dock setting screen
	 */
	DockIconCountClickListener(DockSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Opens the icon count dialog with the current dockIconCount preselected; returning true
		// marks the click as handled.
		fragment.showDockIconCountDialog(LauncherApplication.getInstance()
				.getString(R.string.dock_icons_title), fragment.settings.dockIconCount);
		return true;
	}
}
