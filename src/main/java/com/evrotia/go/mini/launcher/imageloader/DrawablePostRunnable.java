/*
 * Hands a drawable loaded by a DrawableLoadThread to that thread's callback with its tag; the
 * thread posts it only when the callback is non-null.
 */
package com.evrotia.go.mini.launcher.imageloader;

import android.graphics.drawable.Drawable;

/**
 * 在UI线程回调图片加载成功的drawable
 */
class DrawablePostRunnable implements Runnable {
	final DrawableLoadThread loadThread;
	final Drawable drawable;

	DrawablePostRunnable(DrawableLoadThread loadThread, Drawable drawable) {
		this.loadThread = loadThread;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		loadThread.callback.onDrawableLoaded(drawable, loadThread.tag);
	}
}
