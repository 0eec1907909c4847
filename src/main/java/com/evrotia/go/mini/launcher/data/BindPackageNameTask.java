/*
 * Passes one package name to bindPackageName; AppChangeTask posts it only for one fixed widget
 * package. Only a null check on the captured callbacks guards the call.
 */
package com.evrotia.go.mini.launcher.data;

class BindPackageNameTask implements Runnable {
	final AppChangeTask task;
	final LauncherCallbacks callbacks;
	final String packageName;
	BindPackageNameTask(final AppChangeTask task, final LauncherCallbacks callbacks, final String packageName)
	{
		this.task = task;
		this.callbacks = callbacks;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		if (this.callbacks != null) {

			this.callbacks.bindPackageName(this.packageName);
		}
	}	
}
