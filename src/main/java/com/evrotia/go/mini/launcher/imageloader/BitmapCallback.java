/*
 * Receives a loaded Bitmap together with the tag it was requested for.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap, Object tag);
}
