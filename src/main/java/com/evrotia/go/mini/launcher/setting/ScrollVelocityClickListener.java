/*
 * Opens the shared velocity dialog for the scroll-speed entry. It passes the entry's title, kind 0
 * so VelocityChoiceListener updates scrollVelocity, and the current scrollVelocity index as the
 * preselected row.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

/**
 * 应用列表滚动速度点击事件.
 */
class ScrollVelocityClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * DrawerSettingFragment
	 */
	final DrawerSettingFragment fragment;

	/**
	 * @param screen DrawerSettingFragment
	 */
	ScrollVelocityClickListener(DrawerSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.showVelocityDialog(fragment.scrollVelocityScreen.getTitle().toString(), 0,
				fragment.settings.scrollVelocity);
		return true;
	}
}
