/*
 * Handles messages posted by the background URL probe: for what 0 it stops loading in the WebView
 * carried in the message and shows the owner's error screen.
 */
package com.evrotia.golauncher.theme.themestore.webview;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

class LoadErrorHandler extends Handler {
    final ThemeWebViewClient owner;

    LoadErrorHandler(ThemeWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            ((WebView) msg.obj).stopLoading();
            owner.mWebView.showError();
            break;
        }
    }
}
