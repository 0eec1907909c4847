/*
 * A single progress callback with the same parameters as
 * SeekBar.OnSeekBarChangeListener.onProgressChanged.
 */
package com.evrotia.go.mini.launcher.setting;

import android.widget.SeekBar;

public interface SeekBarChangeCallback {
	void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
}
