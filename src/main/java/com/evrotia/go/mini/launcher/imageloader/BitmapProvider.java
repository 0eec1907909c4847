/*
 * Lets ImageLoader key, load and adapt bitmaps; transform receives the cached bitmap, which may be
 * null.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.Bitmap;

public interface BitmapProvider {
	String getCacheKey(Object tag);
	Bitmap loadBitmap(Object tag);
	Bitmap transform(Bitmap source);
}
