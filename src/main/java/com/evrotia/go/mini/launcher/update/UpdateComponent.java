/*
 * Scheduled job that starts a background update check, which prompts with a dialog, when it runs
 * while not cancelled, still holding a context, and with the network up. clearPendingIntent also
 * drops the UpdateManager singleton and the context, so any later execute does nothing.
 */
package com.evrotia.go.mini.launcher.update;

import android.content.Context;

import com.evrotia.go.mini.launcher.scheduler.ScheduledTask;
import com.evrotia.go.mini.launcher.util.DeviceUtils;

public class UpdateComponent extends ScheduledTask {
	
	private Context context = null;
	
	public UpdateComponent(Context context)
	{
		this.context = context;
	}

	@Override
	public void execute()
	{
		if(!isCancelled() && context != null && DeviceUtils.isNetworkAvailable(context)) 
		{			
			UpdateManager.getInstance(context).checkAndNotify();
		}
	}
	
	@Override
	public void clearPendingIntent()
	{
		super.clearPendingIntent();
		UpdateManager.clearInstance();
		this.context = null;
	}
}
