package com.evrotia.go.mini.launcher.cache;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxEntries drawables, dropping the least recently used; -1 keeps them all.
 */
public class FixedDrawableCache implements DrawableCache {
    private final LinkedHashMap<String, Drawable> entries;

    public FixedDrawableCache(final int maxEntries) {
        entries = new LinkedHashMap<String, Drawable>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
                return maxEntries >= 0 && size() > maxEntries;
            }
        };
    }

    @Override
    public synchronized Drawable get(String key) {
        return entries.get(key);
    }

    @Override
    public synchronized void put(String key, Drawable drawable) {
        entries.put(key, drawable);
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }
}
