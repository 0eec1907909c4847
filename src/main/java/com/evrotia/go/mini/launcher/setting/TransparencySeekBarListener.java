/*
 * Copies the drawer transparency seek bar's progress straight into drawerTransparency on every
 * change, whether the user or code moved it.
 */
package com.evrotia.go.mini.launcher.setting;

import android.widget.SeekBar;

class TransparencySeekBarListener implements SeekBarChangeCallback {
	final AppDrawerSettingFragment fragment;

	TransparencySeekBarListener(AppDrawerSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		fragment.settings.drawerTransparency = progress;
	}
}
