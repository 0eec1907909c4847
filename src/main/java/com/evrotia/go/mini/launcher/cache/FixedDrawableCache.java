package com.evrotia.go.mini.launcher.cache;

import android.graphics.drawable.Drawable;

/**
 * Keeps at most maxEntries drawables, dropping the least recently used; -1 keeps them all.
 */
public class FixedDrawableCache extends FixedCache<Drawable> implements DrawableCache {

    public FixedDrawableCache(int maxEntries) {
        super(maxEntries);
    }
}
