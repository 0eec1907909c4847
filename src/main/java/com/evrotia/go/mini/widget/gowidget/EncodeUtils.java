package com.evrotia.go.mini.widget.gowidget;

import android.util.Base64;

/**
 * Encodes request parameters for the theme store's URLs.
 */
public class EncodeUtils {

    /**
     * URL-safe Base64 on one line, so the result can be appended to a query string as it is.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
