/*
 * Handles a tap in the shared velocity dialog. The tapped row index is stored as-is, in
 * scrollVelocity for kind 0 or animationVelocity for kind 1. The matching summary is then rebuilt
 * from the scrollvelocity labels and the dialog is dismissed.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

/**
 * 设置速度对话框 选择事件.
 */
class VelocityChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * Fragment
	 */
	final DrawerSettingFragment fragment;
	/**
	 * velocity tag
	 */
	final int velocityKind;

	/**
	 * 构造函数.
	 * @param screen DrawerSettingFragment
	 * @param velocityKind velocity tag
	 */
	VelocityChoiceListener(DrawerSettingFragment screen, int velocityKind) {
		fragment = screen;
		this.velocityKind = velocityKind;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// These are two separate ifs, so any kind other than 0 or 1 stores nothing and only
		// dismisses. For example, kind 1 with row 2 stores animationVelocity 2 and shows the label
		// at index 2.
		if (velocityKind == 0) {
			fragment.settings.scrollVelocity = whichButton;
			fragment.scrollVelocityScreen.setSummary(LauncherApplication.getInstance().getString(
					R.string.scroll_velocity_summary,
					LauncherApplication.getInstance().getResources()
							.getStringArray(R.array.scrollvelocity)[fragment.settings.scrollVelocity]));
		}
		if (velocityKind == 1) {
			fragment.settings.animationVelocity = whichButton;
			fragment.animationVelocityScreen.setSummary(LauncherApplication
					.getInstance()
					.getString(
							R.string.animation_velocity_summary,
							LauncherApplication.getInstance().getResources()
									.getStringArray(R.array.scrollvelocity)[fragment.settings.animationVelocity]));
		}
		dialog.dismiss();
	}
}
