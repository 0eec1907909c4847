/*
 * Delivers the model's full app list to the launcher callbacks. It does nothing when no callbacks
 * reference is set or its target is gone.
 */
package com.evrotia.go.mini.launcher.data;

class HiddenAppsCallbackTask implements Runnable {

	final HiddenAppsUpdateTask task;

	HiddenAppsCallbackTask(HiddenAppsUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		LauncherCallbacks l = null;
		if (task.model.callbacksRef != null) {
			l = (LauncherCallbacks) task.model.callbacksRef.get();
		}
		if (l != null) {
			l.updateItem(task.model.getAllApps());
		}
	}

}
