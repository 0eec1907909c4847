/*
 * Removes entries from the hidden-apps table, first one delete per listed component, matched on
 * package and class, then one delete per listed package, matched on package alone. Either list may
 * be null or empty; null components and empty package names are skipped.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.hide.app.AppHideUris;

import java.util.List;

class HiddenAppRemoveTask implements Runnable{
	final LauncherModel model;
	final Context context;
	final List hiddenComponents;
	final List hiddenPackages;

	HiddenAppRemoveTask(LauncherModel model, Context context,
			List hiddenComponents, List hiddenPackages) {
		this.model = model;
		this.context = context;
		this.hiddenComponents = hiddenComponents;
		this.hiddenPackages = hiddenPackages;
	}

	@Override
	public void run() {
		final ContentResolver contentResolver = context.getContentResolver();
		if (hiddenComponents != null && hiddenComponents.size() > 0) {
			for (Object o : hiddenComponents) {
				// Elements are cast, so the component list must hold only ComponentName values and
				// the package list only strings.
				ComponentName cn = (ComponentName) o;
				if (cn != null) {
					contentResolver.delete(AppHideUris.silentUri,
							"packageName = ? AND className = ?",
							new String[] {cn.getPackageName(), cn.getClassName()}
							);
				}
			}
		}
		if (hiddenPackages != null && hiddenPackages.size() > 0) {
			for (Object o : hiddenPackages) {
				String pn = (String) o;
				if (!TextUtils.isEmpty(pn)) {
					contentResolver.delete(AppHideUris.silentUri, 
							"packageName = ?",
							new String[]{pn});
				}
			}
		}
	}
}
