/*
 * An executor task that loads one bitmap through its provider and stores it in the loader's bitmap
 * cache under the provider's key. It then posts a BitmapPostRunnable to the loader's handler, so
 * the callback runs on that handler's thread.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 通过executor执行的bitmap加载线程
 */
class BitmapLoadRunnable implements Runnable {
	final ImageLoader loader;
	final BitmapProvider bitmapProvider;
	final Object tag;
	final BitmapCallback callback;

	BitmapLoadRunnable(ImageLoader loader,
			BitmapProvider bitmapProvider,
			Object tag,
			BitmapCallback callback) {
		this.loader = loader;
		this.bitmapProvider = bitmapProvider;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap;
		try {
			bitmap = bitmapProvider.loadBitmap(tag);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		}

		if (bitmap != null) {
			String key = bitmapProvider.getCacheKey(tag);

			// A null or empty key skips caching, but the callback is still posted.
			if (key != null && !TextUtils.isEmpty(key)) {
				loader.bitmapCache.put(key, bitmap);
			}
			if (callback != null) {
				loader.handler.post(new BitmapPostRunnable(this, bitmap));
			}
		}
	}
}
