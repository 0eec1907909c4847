/*
 * Publishes the bound interface to DownloadServiceClient, then runs the queued requests in
 * first-in order. On disconnect it clears the interface so new requests queue again, and rebinds.
 */
package com.evrotia.golauncher.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection implements ServiceConnection {
	
	final DownloadServiceClient manager;
	
	DownloadServiceConnection(DownloadServiceClient manager) {
		this.manager = manager;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
        // Set before draining, because queued runnables call through instance.service.
        manager.service = DownloadServiceStub.asInterface(service);
		
		Runnable trans = (Runnable)manager.pendingQueue.poll();
		while (trans != null) {
			trans.run();
			Thread.yield();
			trans = (Runnable)manager.pendingQueue.poll();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.service = null;
		manager.bindService();
	}
}
