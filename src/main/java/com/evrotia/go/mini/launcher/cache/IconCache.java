package com.evrotia.go.mini.launcher.cache;

import android.graphics.Bitmap;

/**
 * A bitmap cache read by key through {@link #get(String)}, as the image loader reads it.
 */
public abstract class IconCache implements BitmapCache {
    public Bitmap get(String key) {
        return getBitmap(key);
    }
}
