package com.evrotia.go.mini.launcher.cache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxEntries bitmaps, dropping the least recently used; -1 keeps them all.
 */
public class FixedIconCache extends IconCache {
    private final LinkedHashMap<String, Bitmap> entries;

    public FixedIconCache(final int maxEntries) {
        entries = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                return maxEntries >= 0 && size() > maxEntries;
            }
        };
    }

    @Override
    public synchronized Bitmap getBitmap(String key) {
        return entries.get(key);
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
        entries.put(key, bitmap);
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }
}
