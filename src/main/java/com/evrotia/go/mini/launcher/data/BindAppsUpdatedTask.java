/*
 * Hands newly visible apps to bindAppsUpdated from the executor. The callbacks captured at posting
 * are used only if model.callbacksRef still yields that same non-null object when the task runs.
 */
package com.evrotia.go.mini.launcher.data;

import java.util.ArrayList;

class BindAppsUpdatedTask implements Runnable {
	final AppChangeTask task;
	final LauncherCallbacks callbacks;
	final ArrayList<AppInfo> apps;
	BindAppsUpdatedTask(final AppChangeTask task, final LauncherCallbacks callbacks, final ArrayList<AppInfo> apps)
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
			this.callbacks.bindAppsUpdated(this.apps);			
		}
	}
}
