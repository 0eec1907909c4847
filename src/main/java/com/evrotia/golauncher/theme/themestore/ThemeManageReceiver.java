/*
 * Keeps each theme's state on the manage screen in step with broadcasts whose data contains the
 * theme package prefix. A package install sets the theme's state to 3 with value 100. A package
 * removal or a zip theme removal sets both to 0.
 */
package com.evrotia.golauncher.theme.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeManageReceiver extends BroadcastReceiver {
	final ThemeManageActivity activity;

	ThemeManageReceiver(ThemeManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getDataString();
		String action = intent.getAction();

		if (packageName.contains("com.gau.go.launcherex.theme")
				|| packageName.contains("com.gau.go.launcherex.theme")) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// strip the "package:" prefix
				String pkgName = packageName.substring(8);
				activity.themeView.updateThemeState(pkgName, 3, 100);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) || "android.intent.action.ZIP_THEME_REMOVED".equals(action)) {
				// strip the "package:" or "package://" prefix
				String pkgName = (Intent.ACTION_PACKAGE_REMOVED.equals(action)) ? packageName.substring(8) : packageName.substring(10);
				activity.themeView.updateThemeState(pkgName, 0, 0);
			}
		}
	}
}
