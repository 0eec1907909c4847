/*
 * Listener that NotifyDataListenerTask calls once app data has loaded.
 */
package com.evrotia.go.mini.launcher.data;

public interface AppDataListener {

	/**
	 * 本地应用程序的数据加载完成
	 */
	public void onAppDataLoaded();
}
