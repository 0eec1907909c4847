/*
 * When run, hands the stored value to the web view's onParentEvent, which only calls getParent.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class ParentEventRunnable implements Runnable {
	final ThemeJsInterface jsInterface;
	final String value;

	ParentEventRunnable(ThemeJsInterface jsInterface, String value) {
		this.jsInterface = jsInterface;
		this.value = value;
	}

	@Override
	public void run() {
		jsInterface.webView.onParentEvent(value);
	}
}
