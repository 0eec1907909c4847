package com.evrotia.go.mini.launcher.data;

import android.graphics.Bitmap;

/**
 * Refers to an entry in the cache.
 */
class CacheEntry {

    /**
     * The entry's icon.
     */
    public Bitmap icon;

    /**
     * The entry's label.
     */
    public String label;
}
