/*
 * Attaches a callback to a task id through the bound service, either from the queue or
 * immediately; a RemoteException is only printed.
 */
package com.evrotia.golauncher.download;

import android.os.RemoteException;

final class ObserveTaskRunnable implements Runnable {
	
	final long taskId;
	final RemoteDownloadCallback listener;
	
	ObserveTaskRunnable(long taskId, RemoteDownloadCallback listener) {
		this.taskId = taskId;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try {
			DownloadServiceClient.instance.service.addCallback(taskId, listener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
