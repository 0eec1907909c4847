/*
 * Android service that builds a DownloadManager from the application context in onCreate and
 * registers a ConnectivityReceiver for connectivity-change broadcasts there. Every bind returns
 * one DownloadServiceBinder built around this service, and onDestroy unregisters the receiver.
 */
package com.evrotia.golauncher.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

public class DownloadService extends Service {
	DownloadManager downloadStorage = null;
	/**
	 * Created when the field is initialised, so every onBind call returns this same binder object.
	 */
	DownloadServiceStub binder = new DownloadServiceBinder(this);
	private ConnectivityReceiver connectivityReceiver;
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		downloadStorage = new DownloadManager(getApplicationContext() );
		
		connectivityReceiver = new ConnectivityReceiver( this );
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// This pairs with the registration in onCreate, which is where connectivityReceiver gets
		// assigned.
		unregisterReceiver(connectivityReceiver);
	}

	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
