/*
 * Closes the menu, then offers widgets. On API levels above 15, or when
 * Launcher.useCustomWidgetPicker is set, it shows the app's own WidgetDialog. Otherwise it uses
 * the system widget picker, started for result with request code 9.
 */
package com.evrotia.go.mini.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evrotia.go.mini.launcher.shortcut.WidgetDialog;

class ShortcutWidgetClickListener implements View.OnClickListener {
	final ShortcutMenuDialog owner;

	ShortcutWidgetClickListener(ShortcutMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.dismiss();
		int apiVersion = Build.VERSION.SDK_INT;
		if (apiVersion > 15 || Launcher.useCustomWidgetPicker) {
			WidgetDialog widgetDialog = new WidgetDialog(owner.context);
			widgetDialog.show();
		} else {
			AppWidgetHost mAppWidgetHost = new AppWidgetHost(owner.context, 1024);
			try {
				// The id is allocated on a new host (id 1024) and put in the pick intent so the
				// chosen widget is bound to it. prepareForActivityResult runs before the picker
				// starts, and any failure is only printed.
				int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
				
				Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
				pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				((Launcher)owner.context).prepareForActivityResult();
				((Launcher)owner.context).startActivityForResult(pickIntent, 9);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
