package com.evrotia.go.mini.widget.gowidget;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections for the download service.
 */
public class HttpUtil {

    private static final int TIMEOUT = 30000;

    /**
     * Returns an unconnected connection with 30 s connect and read timeouts; the caller's first
     * getResponseCode connects.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
