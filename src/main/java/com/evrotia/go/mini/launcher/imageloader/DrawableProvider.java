/*
 * Lets ImageLoader key, load and adapt drawables; transform may receive null when nothing is
 * cached.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.drawable.Drawable;

public interface DrawableProvider {
	String getCacheKey(Object tag);
	Drawable loadDrawable(Object tag);
	Drawable transform(Drawable source);
}
