/*
 * Receives a loaded Drawable together with the tag it was requested for.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onDrawableLoaded(Drawable drawable, Object tag);
}
