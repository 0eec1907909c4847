/*
 * Sends the AppChangeTask's unfiltered package array, read when the task runs, to bindPackages,
 * guarded only by a null check.
 */
package com.evrotia.go.mini.launcher.data;

class BindPackagesTask implements Runnable {
	final AppChangeTask task;
	final LauncherCallbacks callbacks;
	BindPackagesTask(final AppChangeTask task, final LauncherCallbacks callbacks)
	{
		this.task = task;
		this.callbacks = callbacks;
	}
	@Override
	public void run() {
		if (this.callbacks != null) {

			this.callbacks.bindPackages(this.task.packages);			
		}
	}
}
