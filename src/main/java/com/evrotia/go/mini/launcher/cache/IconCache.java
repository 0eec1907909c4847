package com.evrotia.go.mini.launcher.cache;

import android.graphics.Bitmap;

/**
 * A bitmap cache read by key through {@link #get(String)}, as the image loader reads it; get
 * answers as getBitmap does.
 */
public interface IconCache extends BitmapCache {
    Bitmap get(String key);
}
