/*
 * A process-wide singleton that serves bitmaps and drawables from in-memory caches and starts a
 * background load on a miss. loadBitmap queues a BitmapLoadRunnable on a two-thread pool.
 * loadBitmapAtPosition and loadDrawable instead start a new low-priority thread per miss, and the
 * results arrive later through the caller's callback on the handler's thread. The position-based
 * loaders share lock, loadEnabled, loadAllItems and the visible range. disableLoading parks them,
 * setVisibleRange limits which positions load, and notifyLoaders wakes them.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.cache.FixedIconCache;
import com.evrotia.go.mini.launcher.cache.IconCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static ImageLoader instance = null;
	/**
	 * new Handler() binds to the Looper of the thread that first calls getInstance, so callbacks
	 * run on that thread, and that thread must have a Looper.
	 */
	Handler handler = new Handler();

	IconCache bitmapCache = null;
	com.evrotia.go.mini.launcher.cache.DrawableCache drawableCache = null;

	private ExecutorService executor = null;

	boolean loadAllItems = true;
	boolean loadEnabled = true;
	int visibleStart = 0;
	int visibleEnd = 0;
	/**
	 * A zero-length array used only as the monitor guarding the loading flags and the wait and
	 * notify calls.
	 */
	byte[] lock = new byte[0];

	private ImageLoader() {
		bitmapCache = new FixedIconCache(-1);
		drawableCache = new com.evrotia.go.mini.launcher.cache.FixedDrawableCache(-1);
		executor = Executors.newFixedThreadPool(2);
	}

	public Bitmap getCachedBitmap(String key) {
		return TextUtils.isEmpty(key) ? null : bitmapCache.get(key);
	}

	public Drawable getCachedDrawable(String key) {
		return TextUtils.isEmpty(key) ? null : drawableCache.get(key);
	}

	public Bitmap loadBitmap(Object param, BitmapCallback callback,
			BitmapProvider bitmapProvider) {
		Bitmap bitmap = null;

		if (param != null && bitmapProvider != null) {
			String key = bitmapProvider.getCacheKey(param);

			if (key == null || TextUtils.isEmpty(key)) {
				bitmap = null;
			} else {
				// A cache hit still passes through the provider's transform; if transform returns
				// null, a load task is started anyway.
				bitmap = bitmapProvider.transform(getCachedBitmap(key));
			}

			//no cache found, start load task.
			if (bitmap == null) {
				BitmapLoadRunnable task = new BitmapLoadRunnable(this,
						bitmapProvider, param, callback);
				executor.execute(task);
			}
		}

		// Null means the result, if any, comes later through callback.
		return bitmap;
	}

	public Drawable loadDrawable(int position, Object param, DrawableCallback callback, DrawableProvider drawableProvider) {
		Drawable drawable = null;

		if (param != null && drawableProvider != null) {
			String key = drawableProvider.getCacheKey(param);

			if (key == null || TextUtils.isEmpty(key)) {
				drawable = null;
			} else {
				drawable = drawableProvider.transform(getCachedDrawable(key));
			}

			//no cache found, start load task.
			if (drawable == null) {
				Thread thread = new DrawableLoadThread(this,
						position, drawableProvider, param, callback);
				// Minimum priority keeps these one-off threads behind the UI thread.
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.start();
			}
		}

		return drawable;
	}

	public Bitmap loadBitmapAtPosition(int position, Object param, BitmapCallback callback,
			BitmapProvider bitmapProvider) {
		Bitmap bitmap = null;

		if (param != null && bitmapProvider != null) {
			String key = bitmapProvider.getCacheKey(param);

			if (key == null || TextUtils.isEmpty(key)) {
				bitmap = null;
			} else {
				bitmap = bitmapProvider.transform(getCachedBitmap(key));
			}

			//no cache found, start load task.
			if (bitmap == null) {
				Thread thread = new BitmapLoadThread(this,
						position, bitmapProvider, param, callback);
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.start();
			}
		}

		return bitmap;
	}

	/**
	 * Synchronized, so concurrent first calls create only one loader.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.clearBitmapCache();
			// Only the bitmap cache is cleared. shutdown stops the pool from taking new tasks
			// while queued ones still run. The next getInstance builds a fresh loader.
			instance.executor.shutdown();
			instance = null;
		}
	}

	private void clearBitmapCache() {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
	}

	public void enableLoading() {
		synchronized (lock) {
			loadEnabled = true;
			loadAllItems = true;
		}
	}

	/**
	 * Threads already past their wait are unaffected. Later position-based threads block, and once
	 * released they load only visible positions, because loadAllItems is now false.
	 */
	public void disableLoading() {
		synchronized (lock) {
			//立刻停止状态
			loadEnabled = false;
			loadAllItems = false;
		}
	}

	/**
	 * Unlike enableLoading, this leaves loadAllItems unchanged, so after disableLoading the
	 * released threads still drop positions outside the visible range.
	 */
	public void notifyLoaders() {
		synchronized (lock) {
			//立刻通知加载线程
			loadEnabled = true;
			lock.notifyAll();
		}
	}

	/**
	 * These are written outside the lock; each thread reads them once after its wait, so whichever
	 * range was last set at that moment applies.
	 */
	public void setVisibleRange(int start, int end) {
		visibleStart = start;
		visibleEnd = end;
	}
}
