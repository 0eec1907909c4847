/*
 * Sends an HTTP HEAD request for one URL on a worker thread. If the URL looks unreachable, it
 * posts message 0 with the WebView to the owner's handler, which stops the load and shows the
 * error screen.
 */
package com.evrotia.golauncher.theme.themestore.webview;

import android.os.Message;
import android.webkit.WebView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlStatusChecker implements Runnable {

    final ThemeWebViewClient owner;
    final String url;
    final WebView webView;

    UrlStatusChecker(ThemeWebViewClient owner, String url, WebView view) {
        this.owner = owner;
        this.url = url;
        this.webView = view;
    }

    @Override
    public void run() {
        // Stays -1 when the request throws, so any exception counts as unreachable.
        int status = -1;
        HttpClient client = null;
        try {
            HttpHead request = new HttpHead(url);
            client = new DefaultHttpClient();
            HttpResponse response = client.execute(request);
            status = response.getStatusLine().getStatusCode();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                // Releases the client's connections whether the request succeeded or not.
                client.getConnectionManager().shutdown();
            }
        }
        // For example, a 404 or no status at all triggers the error, while 200 or a redirect does
        // not.
        if ((status == -1) || (status >= 400)) {
            Message message = new Message();
            message.what = 0;
            message.obj = webView;
            owner.mHandler.sendMessage(message);
        }
    }
}
