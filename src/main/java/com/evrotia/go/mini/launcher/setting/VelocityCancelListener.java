package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

/**
 * The velocity setting choice cancel listener.
 */
class VelocityCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Preference fragment
	 */
	final DrawerSettingFragment fragment;

	/**
	 * @param screen DrawerSettingFragment
	 */
	VelocityCancelListener(DrawerSettingFragment screen) {
		fragment = screen;
	}

	/**
	 * Cancel leaves both velocities unchanged; AlertDialog closes itself after a button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// empty
	}
}
