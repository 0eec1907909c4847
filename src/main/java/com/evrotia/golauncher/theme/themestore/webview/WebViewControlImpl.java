/*
 * Implements the empty WebViewControl and only keeps the ThemeWebView it was built with.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class WebViewControlImpl implements WebViewControl {
	final ThemeWebView webView;

	WebViewControlImpl(ThemeWebView view) {
		webView = view;
	}

}
