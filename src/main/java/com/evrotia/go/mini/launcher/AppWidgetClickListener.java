/*
 * Click handler for widget entries: it reads the AppWidgetInfo from the clicked view's tag and
 * records it as the launcher's selected widget. It then opens either the system widget picker or
 * the launcher's own widget dialog.
 */
package com.evrotia.go.mini.launcher;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evrotia.go.mini.launcher.data.AppWidgetInfo;
import com.evrotia.go.mini.launcher.shortcut.WidgetDialog;

class AppWidgetClickListener implements View.OnClickListener{
    final Launcher launcher;

    AppWidgetClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        AppWidgetInfo info =(AppWidgetInfo) v.getTag();
        launcher.selectedWidgetInfo = info;
        
        // On API 15 and below, when the launcher cannot bind widgets itself, the target container,
        // screen, cell, span and type are staged in pendingAddInfo before the picker starts.
        if (Build.VERSION.SDK_INT <= 15 && !Launcher.canBindWidgets) {
	        launcher.clearPendingAddInfo();
	        launcher.pendingAddInfo.container = launcher.selectedWidgetInfo.container;
	        launcher.pendingAddInfo.screen = launcher.selectedWidgetInfo.screen;
	        launcher.pendingAddInfo.cellX = launcher.selectedWidgetInfo.cellX;
	        launcher.pendingAddInfo.cellY = launcher.selectedWidgetInfo.cellY;
	        launcher.pendingAddInfo.spanX = launcher.selectedWidgetInfo.spanX;
	        launcher.pendingAddInfo.spanY = launcher.selectedWidgetInfo.spanY;
	        launcher.pendingAddInfo.itemType = launcher.selectedWidgetInfo.itemType;
	    	// A fresh widget id is allocated from the host and passed in the pick intent, and the
	    	// picker is started with request code 9.
	    	int appWidgetId = launcher.appWidgetHost.allocateAppWidgetId();        	
	        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
	        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        launcher.startActivityForResult(pickIntent, 9);                	
		}else {
			 // Otherwise the view's tag is read again and shown in a WidgetDialog.
			 new WidgetDialog(launcher, (AppWidgetInfo)v.getTag()).show();          
		}    
    }
}
