/*
 * Maps the hide-dock checkbox onto settings.useDock inversely: checking stores 0 and unchecking
 * stores 1, the values DockSettingFragment.initPreferences reads back. It also sets the box's
 * checked state directly, and returning true lets the preference keep the new value.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

/**
 * 隐藏dockbar 复选框事件响应.
 */
class HideDockChangeListener implements Preference.OnPreferenceChangeListener {

	/**
	 * Dock setting screen
	 */
	final DockSettingFragment fragment;

	/**
	 * 构造函数.
	 * @param screen Dock setting screen
	 */
	HideDockChangeListener(DockSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean isChecked = (Boolean) newValue;
		if (isChecked) {
			fragment.settings.useDock = 0;
			fragment.hideDockCheckBox.setChecked(true);
		} else {
			fragment.settings.useDock = 1;
			fragment.hideDockCheckBox.setChecked(false);
		}
		return true;
	}
}
