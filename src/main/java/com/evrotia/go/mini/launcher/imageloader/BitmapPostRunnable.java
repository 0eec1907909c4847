/*
 * Hands a loaded bitmap and the task's tag to the task's callback; BitmapLoadRunnable posts it
 * only when that callback is non-null.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.Bitmap;

/**
 * 在UI线程回调图片加载成功的bitmap
 */
class BitmapPostRunnable implements Runnable {
	final BitmapLoadRunnable loadTask;
	final Bitmap bitmap;

	BitmapPostRunnable(BitmapLoadRunnable loadTask, Bitmap bitmap) {
		this.loadTask = loadTask;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		loadTask.callback.onBitmapLoaded(bitmap, loadTask.tag);
	}
}
