/*
 * Hands a bitmap loaded by a BitmapLoadThread to that thread's callback, along with its tag; it is
 * posted only when the callback is non-null.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.Bitmap;

/**
 * 在UI线程回调图片加载成功的bitmap
 */
class BitmapThreadPostRunnable implements Runnable {
	final BitmapLoadThread loadThread;
	final Bitmap bitmap;

	BitmapThreadPostRunnable(BitmapLoadThread loadThread, Bitmap bitmap) {
		this.loadThread = loadThread;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		loadThread.callback.onBitmapLoaded(bitmap, loadThread.tag);
	}
}
