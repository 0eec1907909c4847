package com.evrotia.go.mini.launcher.cache;

import android.graphics.drawable.Drawable;

/**
 * A memory cache of drawables by key.
 */
public interface DrawableCache {
    Drawable get(String key);

    void put(String key, Drawable drawable);

    void clear();
}
