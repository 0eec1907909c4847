package com.evrotia.golauncher.theme.themestore.webview;

import android.view.View;

class WebViewLongClickListener implements View.OnLongClickListener {

	final ThemeWebView webView;

	WebViewLongClickListener(ThemeWebView view) {
		webView = view;
	}

	// Consumes every long click on the web view
	@Override
	public boolean onLongClick(View view) {
		return true;
	}

}
