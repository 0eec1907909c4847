/*
 * When run, asks the ThemeWebView behind the given ThemeJsInterface to hide its ThemeManageView
 * parent.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class HideProgressRunnable implements Runnable {
	final ThemeJsInterface jsInterface;

	HideProgressRunnable(ThemeJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		jsInterface.webView.requestParentHide();
	}
}
