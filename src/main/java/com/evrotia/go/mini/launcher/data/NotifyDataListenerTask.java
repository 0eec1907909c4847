package com.evrotia.go.mini.launcher.data;

class NotifyDataListenerTask implements Runnable {
	final AppChangeTask task;
	final AppDataListener listener;
	NotifyDataListenerTask(final AppChangeTask task, final AppDataListener listener)
	{
		this.task = task;
		this.listener = listener;
	}
	@Override
	public void run() {
		// Get the current listener so we can check if they match
		AppDataListener bindCbs = this.task.model.bindCallbacksRef != null ? this.task.model.bindCallbacksRef.get() : null;
		// A null or replaced listener gets nothing; a matching one is notified once per change
		// task.
		if (this.listener == bindCbs && bindCbs != null) {
			this.listener.onAppDataLoaded();			
		}
	}
}
