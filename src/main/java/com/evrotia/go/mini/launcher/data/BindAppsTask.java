/*
 * Passes removed apps to the launcher callbacks. When run, it re-reads model.callbacksRef and goes
 * on only if the same non-null callbacks are still registered, then calls bindApps with whether
 * the model has any pending apps.
 */
package com.evrotia.go.mini.launcher.data;

import java.util.ArrayList;

class BindAppsTask implements Runnable {
	final AppChangeTask task;
	final LauncherCallbacks callbacks;
	final ArrayList<AppInfo> apps;
	/**
	 * The permanent-removal value from AppChangeTask, false only for action 4.
	 */
	final boolean flag;
	BindAppsTask(final AppChangeTask task, final LauncherCallbacks callbacks, final ArrayList<AppInfo> apps, final boolean flag)
	{
		this.task = task;
		this.callbacks = callbacks;
		this.apps = apps;
		this.flag = flag;
	}
	@Override
	public void run() {
		// Get the current callbacks so we can check if they match
		LauncherCallbacks cb = this.task.model.callbacksRef != null ? this.task.model.callbacksRef.get() : null;
		if (this.callbacks == cb && cb != null) {
			ArrayList pendings = this.task.model.getPendingApps();
			boolean hasPendingApps = pendings.size() > 0;
			this.callbacks.bindApps(this.apps, this.flag, hasPendingApps);			
		}
	}
}
