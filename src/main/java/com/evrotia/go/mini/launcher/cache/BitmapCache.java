package com.evrotia.go.mini.launcher.cache;

import android.graphics.Bitmap;

/**
 * A memory cache of bitmaps by key. Clearing drops the references only: a bitmap that was handed
 * out may still be on screen.
 */
public interface BitmapCache {
    Bitmap getBitmap(String key);

    void put(String key, Bitmap bitmap);

    void clear();
}
