package com.evrotia.golauncher.theme.themestore.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.mini.launcher.util.DeviceUtils;

/**
 * Follows the connectivity changes: the error view's text and button follow the network state,
 * and a page that failed to load is loaded again once the network is back.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final ThemeWebView webView;

	NetworkChangeReceiver(ThemeWebView view) {
		webView = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		webView.updateNetworkState();
		if (webView.loadFailed && DeviceUtils.isNetworkAvailable(context)) {
			webView.reload();
		}
	}
}
