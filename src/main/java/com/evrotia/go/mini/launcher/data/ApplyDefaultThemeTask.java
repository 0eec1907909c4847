/*
 * Runnable that makes the AppChangeTask's model apply the fixed default theme package.
 */
package com.evrotia.go.mini.launcher.data;

class ApplyDefaultThemeTask implements Runnable {
	final AppChangeTask task;
	ApplyDefaultThemeTask(final AppChangeTask task)
	{
		this.task = task;
	}
	@Override
	public void run() {
		this.task.model.applyTheme("com.evrotia.go.mini.default.theme");
	}
}
