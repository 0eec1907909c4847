/*
 * When run, passes the stored value to the web view's notifyParentTab, which reaches a
 * ThemeManageView parent only.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class NotifyTabRunnable implements Runnable{
	final ThemeJsInterface jsInterface;
	final String value;
	NotifyTabRunnable(ThemeJsInterface jsInterface, String value){
		this.jsInterface = jsInterface;
		this.value = value;
	}
	@Override
	public void run() {
		jsInterface.webView.notifyParentTab(value);
	}
	
}
