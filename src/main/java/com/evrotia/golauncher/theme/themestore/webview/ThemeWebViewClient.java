/*
 * Drives page loads for the theme store WebView. Each link it intercepts is loaded in the same
 * view while a separate thread probes that URL, and either a failed probe or a WebView error
 * switches to the error screen. The page-state fields are set by the WebView callbacks and read by
 * waitIfLoadStalled.
 */
package com.evrotia.golauncher.theme.themestore.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.golauncher.theme.themestore.ThemeStoreUtils;

public class ThemeWebViewClient extends WebViewClient {
    /**
     * The no-argument Handler binds to the looper of the thread that builds this client, so probe
     * results posted from worker threads run there.
     */
    Handler mHandler = new LoadErrorHandler(this);
    ThemeWebView mWebView;
    private long mPageStartTime;
    private boolean mPageStart;
    private String mPageUrl;
    private boolean mPageFinished;
    private boolean mHasError;

    public ThemeWebViewClient(ThemeWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        checkUrlStatus(view, url);
        // Returning true after calling loadUrl ourselves keeps every navigation inside this view.
        view.loadUrl(url);
        return true;

    }

    // Probes the url in the background and stops loading if it is unreachable
    private void checkUrlStatus(WebView view, String url) {
        UrlStatusChecker urlStatus = new UrlStatusChecker(this, url, view);
        Thread t = new Thread(urlStatus);
        t.start();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mPageStartTime = System.currentTimeMillis();
        this.mPageUrl = url;
        mPageStart = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only the store's start URL keeps its progress indicator at this point; every other page
        // hides it.
        if (!url.equals(ThemeStoreUtils.buildStoreUrl(LauncherApplication.getContext()))) {
            mWebView.hideProgress();
        }
        // loadFailed is set in onReceivedError, so a page that finishes after an error keeps the
        // error screen.
        if (!mWebView.loadFailed) {
            mWebView.showWebView();
        }
        mPageFinished = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mWebView.loadBlank();
        mWebView.loadFailed = true;
        mWebView.showError();
        mHasError = true;
        Log.e("lky", "errorCode:" + errorCode + " description:" + description + " failingUrl:"
                + failingUrl);
    }

    public void waitIfLoadStalled() {
        // Sleeps three seconds only while a page has started but has neither finished nor failed;
        // the calling thread is blocked for that time.
        if (mPageStart
                && !mPageFinished
                && !mHasError
                && (mPageUrl != null)) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
