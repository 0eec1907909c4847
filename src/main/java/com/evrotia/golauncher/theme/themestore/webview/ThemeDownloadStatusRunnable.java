/*
 * When run, calls the page's updateThemeDownStatus with id, status and progress, e.g. 42, 1, 50
 * gives updateThemeDownStatus(42,1,50); any exception is printed and dropped.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class ThemeDownloadStatusRunnable implements Runnable {
	final ThemeJsInterface jsInterface;
	final long themeId;
	final int status;
	final int progress;
	ThemeDownloadStatusRunnable(ThemeJsInterface jsInterface, long id, int status, int progress){
		this.jsInterface = jsInterface;
		this.themeId = id;
		this.status = status;
		this.progress = progress;
	}
	@Override
	public void run() {
		try {
			String p = themeId + "," + status + "," + progress;
			jsInterface.webView.callJs("updateThemeDownStatus", p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
