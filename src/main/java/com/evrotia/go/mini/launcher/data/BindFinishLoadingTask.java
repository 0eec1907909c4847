package com.evrotia.go.mini.launcher.data;

class BindFinishLoadingTask implements Runnable {
	final AppChangeTask task;
	final LauncherCallbacks callbacks;
	BindFinishLoadingTask(final AppChangeTask task, final LauncherCallbacks callbacks)
	{
		this.task = task;
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		// Get the current callbacks so we can check if they match
		LauncherCallbacks cb = this.task.model.callbacksRef != null ? this.task.model.callbacksRef.get() : null;
		// Runs only if the callbacks captured at post time are still the model's registered ones.
		if (this.callbacks == cb && cb != null) {
			this.callbacks.onFinishLoading();			
		}
	}
	
}
