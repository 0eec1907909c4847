/*
 * Declares no methods; WebViewControlImpl implements it and jsInterface receives one via setCtrl.
 */
package com.evrotia.golauncher.theme.themestore.webview;

interface WebViewControl {
}
