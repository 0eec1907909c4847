/*
 * When run, asks the web view to refresh its parent if that parent is a ThemeManageView.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class RefreshRunnable implements Runnable {
	final ThemeJsInterface jsInterface;

	RefreshRunnable(ThemeJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		jsInterface.webView.requestParentRefresh();
	}
}
