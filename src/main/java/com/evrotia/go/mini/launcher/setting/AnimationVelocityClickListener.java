/*
 * Opens the drawer's shared velocity dialog when the animation-speed entry is tapped. It passes
 * the entry's own title, kind 1 and the current animationVelocity index, which becomes the
 * preselected row.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

/**
 * 应用列表动画速度点击事件.
 */
class AnimationVelocityClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * DrawerSettingFragment
	 */
	final DrawerSettingFragment fragment;

	/**
	 * @param screen DrawerSettingFragment
	 */
	AnimationVelocityClickListener(DrawerSettingFragment screen) {
		fragment = screen;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.showVelocityDialog(fragment.animationVelocityScreen.getTitle().toString(), 1,
				fragment.settings.animationVelocity);
		return true;
	}
}
