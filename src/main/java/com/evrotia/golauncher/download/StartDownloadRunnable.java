/*
 * Hands a bean to the bound service, attaches each of its callbacks by id, then starts the task by
 * id, in that order. A RemoteException stops the remaining steps and is only printed.
 */
package com.evrotia.golauncher.download;

import android.os.RemoteException;

final class StartDownloadRunnable implements Runnable {
	
	final UtilsDownloadBean bean;
	
	StartDownloadRunnable(UtilsDownloadBean bean) {
		this.bean = bean;
	}
	
	@Override
	public void run() {
		try {
			
			DownloadServiceClient.instance.service.startTask(bean);
			int length = bean.callbacks.size();
			for (int i = 0; i < length; i++) {
				DownloadServiceClient.registerListener(bean.id, (RemoteDownloadCallback) bean.callbacks.get(i));
			}
			DownloadServiceClient.instance.service.startTask(bean.id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
