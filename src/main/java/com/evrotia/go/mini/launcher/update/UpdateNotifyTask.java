/*
 * Background update check whose only visible outcome is a dialog. It fetches with type 1 and, on
 * the main thread, asks UpdateManager to show the prompt when the reply's status is 2. A null
 * result, a detached context or any other status ends silently.
 */
package com.evrotia.go.mini.launcher.update;

import android.os.AsyncTask;

import com.evrotia.go.mini.launcher.R;

public class UpdateNotifyTask extends AsyncTask<String, Void, UpdateInfo> {
	final UpdateManager owner;
	
	public UpdateNotifyTask(UpdateManager owner) {
		this.owner = owner;
	}

	protected UpdateInfo fetchInfo(String... params) {
		return owner.fetchUpdateInfo(1, 1, owner.context);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	protected void showUpdateNotification(UpdateInfo updateInfo)
	{
		super.onPostExecute(updateInfo);
		
		if(updateInfo != null && owner.context != null)
		{
			int status = updateInfo.status;
			if(status != -1)
			{
				if(status == 2)
				{
					String description = updateInfo.description;
					String url = updateInfo.url;
					String versionName = updateInfo.versionName;
					// For versionName "1.3" the message is a newline, the localized newest-version
					// label, ": V1.3", two newlines, and then the description.
					String message = "\n" + owner.context.getString(R.string.newest_version) + ": V" + versionName +"\n" + "\n" + description;
					owner.showUpdateDialog(owner.context, message, url);
				}
			}
		}
	}
	
	@Override
	protected UpdateInfo doInBackground(String... params) {
		return fetchInfo(params);
	}

	@Override
	protected void onPostExecute(UpdateInfo result) {

		showUpdateNotification(result);

	}

}
