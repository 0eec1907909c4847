/*
 * A thread that loads one bitmap for a list position. It first blocks on the loader's lock while
 * loading is disabled, then loads only if loadAllItems is set or the position lies in the visible
 * range. The result is cached and posted to the callback through the handler.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

class BitmapLoadThread extends Thread {
	final ImageLoader loader;
	final int position;
	final BitmapProvider bitmapProvider;
	final Object tag;
	final BitmapCallback callback;

	BitmapLoadThread(ImageLoader loader,
			int position,
			BitmapProvider bitmapProvider,
			Object tag,
			BitmapCallback callback) {
		super();
		this.loader = loader;
		this.position = position;
		this.bitmapProvider = bitmapProvider;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void run() {
		//首先判断是否可以加载，如果被disabled，则陷入阻塞
		synchronized (loader.lock) {
			// The loop re-checks loadEnabled after each wake-up, because notifyAll wakes every
			// waiting loader. An interrupt only logs and goes back to waiting.
			while (!loader.loadEnabled) {
				try {
					loader.lock.wait();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		boolean currentInRange;
		// The range is inclusive at both ends; e.g. with visibleStart 5 and visibleEnd 12,
		// position 12 loads, while 13 ends with no load and no callback.
		if (!loader.loadAllItems && (position < loader.visibleStart || position > loader.visibleEnd)) {
			currentInRange = false;
		} else {
			currentInRange = true;
		}

		if (currentInRange) {
			Bitmap bitmap;

			try {
				bitmap = bitmapProvider.loadBitmap(tag);
			} catch (OutOfMemoryError e) {
				// On out-of-memory the thread ends without caching or calling back.
				e.printStackTrace();
				bitmap = null;
			}

			if (bitmap != null) {
				String key = bitmapProvider.getCacheKey(tag);

				if (key != null && !TextUtils.isEmpty(key)) {
					loader.bitmapCache.put(key, bitmap);
				}

				if (callback != null) {
					loader.handler.post(new BitmapThreadPostRunnable(this, bitmap));
				}
			}
		}
	}
}
