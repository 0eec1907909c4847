/*
 * Writes hidden-app rows to AppHideUris.silentUri, one ContentResolver insert for each
 * ContentValues in the list, in list order. A null or empty list does nothing.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.evrotia.go.mini.launcher.hide.app.AppHideUris;

import java.util.Iterator;
import java.util.List;

class HiddenAppsInsertTask implements Runnable {

	final List values;
	final LauncherModel model;
	final Context context;

	HiddenAppsInsertTask(LauncherModel model, List values, Context context) {
		this.model = model;
		this.values = values;
		this.context = context;
	}

	@Override
	public void run() {
		if (values != null && values.size() > 0) {
			ContentResolver contentResolver = context.getContentResolver();
			Iterator iterator = values.iterator();
			while (iterator.hasNext()) {
				ContentValues values2 = (ContentValues) iterator.next();
				contentResolver.insert(AppHideUris.silentUri, values2);
			}
		}
	}

}
