package com.evrotia.go.mini.launcher.cache;

import android.graphics.Bitmap;

/**
 * Keeps at most maxEntries bitmaps, dropping the least recently used; -1 keeps them all.
 */
public class FixedIconCache extends FixedCache<Bitmap> implements IconCache {

    public FixedIconCache(int maxEntries) {
        super(maxEntries);
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }
}
