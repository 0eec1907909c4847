/*
 * When run, logs one stat event with an empty id and the fixed code h000 through ThemeStoreUtils,
 * using the interface's context.
 */
package com.evrotia.golauncher.theme.themestore.webview;

import com.evrotia.golauncher.theme.themestore.ThemeStoreUtils;

class StatsUploadRunnable implements Runnable {
	final ThemeJsInterface jsInterface;
	StatsUploadRunnable(ThemeJsInterface jsInterface){
		this.jsInterface = jsInterface;
	}
	@Override
	public void run() {
		ThemeStoreUtils.logStat(jsInterface.context, "", "h000");
	}
}
