/*
 * Refreshes the local theme list screen when theme broadcasts arrive. A zip theme removal, a new
 * install, or any intent whose data string contains the theme package prefix reloads the list. An
 * applied SMS theme only refreshes the applied mark.
 */
package com.evrotia.golauncher.theme.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeLocalActivityReceiver extends BroadcastReceiver {
	final ThemeLocalActivity activity;

	ThemeLocalActivityReceiver(ThemeLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getDataString();
		String action = intent.getAction();

		if (action.equals("android.intent.action.ZIP_THEME_REMOVED")
				|| action.equals("android.intent.action.NEW_THEME_INSTALLED")
				|| packageName.contains("com.gau.go.launcherex.theme")
				|| packageName.contains("com.gau.go.launcherex.theme")) {
			activity.themeView.reloadThemes(false);
		} else if (action.equals("android.intent.action.SMS_THEME_APPLIED")) {
			activity.themeView.refreshAppliedTheme();
		}
	}
}
