/*
 * Handles the positive button of the update dialog. It sends the user to an app store page or,
 * failing that, to a fixed web page, and then closes the dialog.
 */
package com.evrotia.go.mini.launcher.update;

import android.content.Context;
import android.content.DialogInterface;

import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.IntentUtils;
import com.evrotia.go.mini.launcher.util.RawResourceReader;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final UpdateManager owner;
	
	UpdateClickListener(UpdateManager owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		boolean result = false;
		
		String uid = RawResourceReader.getUid(context);
		// The store is used only when the uid read from the raw resource equals "200" and a market
		// app is installed; any other uid, or no market, falls through to the browser.
		if("200".equals(uid) && AppInfoUtils.isMarketInstalled(context))
		{
			result = true;
			IntentUtils.rateApp(context);
		}
		
		if(result == false)
		{
			IntentUtils.openUrl(context, "http://website.example/");
		}
		
		dialog.dismiss();
	}

}
