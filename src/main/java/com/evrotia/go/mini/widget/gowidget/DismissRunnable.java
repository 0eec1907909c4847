/*
 * Closes the owning menu's popup window when run, for delayed dismissal.
 */
package com.evrotia.go.mini.widget.gowidget;

class DismissRunnable implements Runnable
{
	final QuickActionMenu owner;
	
	DismissRunnable(QuickActionMenu menu)
	{
		owner = menu;
	}
	
	public void run()
	{
		owner.popupWindow.dismiss();
	}
}
