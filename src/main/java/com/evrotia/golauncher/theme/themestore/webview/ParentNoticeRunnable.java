/*
 * Does the same as ParentEventRunnable: when run, hands the stored name to the web view's
 * onParentEvent.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class ParentNoticeRunnable implements Runnable {
	final ThemeJsInterface jsInterface;
	final String name;

	ParentNoticeRunnable(ThemeJsInterface jsInterface, String name) {
		this.jsInterface = jsInterface;
		this.name = name;
	}

	@Override
	public void run() {
		jsInterface.webView.onParentEvent(name);
	}
}
