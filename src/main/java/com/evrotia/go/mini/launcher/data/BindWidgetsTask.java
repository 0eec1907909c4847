/*
 * Delivers updated apps to bindWidgets from the executor, but only if model.callbacksRef still
 * yields the same non-null callbacks that AppChangeTask captured when posting it.
 */
package com.evrotia.go.mini.launcher.data;

import java.util.ArrayList;

class BindWidgetsTask implements Runnable {
	final AppChangeTask task;
	final LauncherCallbacks callbacks;
	final ArrayList<AppInfo> apps;
	BindWidgetsTask(final AppChangeTask task, final LauncherCallbacks callbacks, final ArrayList<AppInfo> apps)
	{
		this.task = task;
		this.callbacks = callbacks;
		this.apps = apps;
	}
	@Override
	public void run() {
		// Get the current callbacks so we can check if they match
		LauncherCallbacks cb = this.task.model.callbacksRef != null ? this.task.model.callbacksRef.get() : null;
		if (this.callbacks == cb && cb != null) {
			this.callbacks.bindWidgets(this.apps);			
		}
	}
}
