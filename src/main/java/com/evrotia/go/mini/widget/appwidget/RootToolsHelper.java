package com.evrotia.go.mini.widget.appwidget;

import android.util.Log;

/**
 * Settings and logging of the shell command runner.
 */
class RootToolsHelper {
	/** Pause in ms after each batch of shell commands before its result is read. */
	static int shellDelay = 0;

	static void log(String message) {
		Log.d("RootTools", message);
	}
}
