/*
 * A thread that loads one drawable for a list position. It blocks on the loader's lock while
 * loading is disabled, then loads only if loadAllItems is set or the position lies within
 * visibleStart to visibleEnd inclusive. The result is cached in the loader's drawable cache and
 * posted to the callback through the handler.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

class DrawableLoadThread extends Thread {
	final ImageLoader loader;
	final int position;
	final DrawableProvider drawableProvider;
	final Object tag;
	final DrawableCallback callback;

	DrawableLoadThread(ImageLoader loader,
			int position,
			DrawableProvider drawableProvider,
			Object tag,
			DrawableCallback callback) {
		super();
		this.loader = loader;
		this.position = position;
		this.drawableProvider = drawableProvider;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void run() {
		//首先判断是否可以加载，如果被disabled，则陷入阻塞
		synchronized (loader.lock) {
			// Re-checks the flag after each wake-up, since notifyAll releases every waiting loader
			// at once; an interrupt just resumes waiting.
			while (!loader.loadEnabled) {
				try {
					loader.lock.wait();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		boolean currentInRange;
		// Example: with visibleStart 0 and visibleEnd 9 after disableLoading, position 15 is
		// skipped silently and its callback never fires.
		if (!loader.loadAllItems && (position < loader.visibleStart || position > loader.visibleEnd)) {
			currentInRange = false;
		} else {
			currentInRange = true;
		}

		if (currentInRange) {
			Drawable drawable;
			try {
				drawable = drawableProvider.loadDrawable(tag);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				drawable = null;
			}
			if (drawable != null) {
				String key = drawableProvider.getCacheKey(tag);

				// A null or empty key skips caching, but the drawable is still delivered.
				if (key != null && !TextUtils.isEmpty(key)) {
					loader.drawableCache.put(key, drawable);
				}

				if (callback != null) {
					loader.handler.post(new DrawablePostRunnable(this, drawable));
				}
			}
		}
	}
}
