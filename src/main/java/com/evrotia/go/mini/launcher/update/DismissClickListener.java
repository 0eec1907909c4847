package com.evrotia.go.mini.launcher.update;

import android.content.DialogInterface;

/**
 * Negative-button handler for the update dialog; pressing the button only dismisses the dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	
	DismissClickListener(UpdateManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	
	}

}
