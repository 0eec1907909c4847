/*
 * Runs one update check off the main thread for a settings screen and reports back through a
 * SettingCallback. The listener is told before the request starts, and the UpdateManager fetches
 * and parses the server reply in the background with type 2. The result goes back to the listener
 * on the main thread unless UpdateManager.cancel() was called after checkUpdate started the task;
 * a failed check delivers null.
 */
package com.evrotia.go.mini.launcher.update;

import android.os.AsyncTask;

import com.evrotia.go.mini.launcher.setting.SettingCallback;

import java.lang.ref.WeakReference;

public class CheckUpdateTask extends AsyncTask<String, Void, UpdateInfo> {

	/**
	 * Held weakly so a pending task does not keep the settings listener alive; get() may return
	 * null once the listener is collected.
	 */
	private WeakReference listenerRef = null;
	
	final UpdateManager owner;
	
	public CheckUpdateTask(UpdateManager owner, SettingCallback settingListener) {
		this.owner = owner;
		listenerRef = new WeakReference(settingListener);
	}

	protected UpdateInfo fetchInfo(String... params) {
		return owner.fetchUpdateInfo(1, 2 , owner.context);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		if(listenerRef != null)
		{
			SettingCallback tempListener = (SettingCallback)listenerRef.get();
			if(tempListener != null)
			{
				tempListener.notifyChanged();
			}
		}
	}

	protected void deliverResult(UpdateInfo updateInfo)
	{
		super.onPostExecute(updateInfo);

		// The result is dropped if cancel() was called or the listener is gone; a failed check
		// passes null.
		if(owner.cancelled == false && listenerRef != null)
		{
			SettingCallback tempListener = (SettingCallback)listenerRef.get();
			if(tempListener != null)
			{
				tempListener.setChangeListener(updateInfo);
			}
		}
	}
	
	@Override
	protected UpdateInfo doInBackground(String... params) {
		return fetchInfo(params);
	}

	@Override
	protected void onPostExecute(UpdateInfo result) {

		deliverResult(result);

	}

}
