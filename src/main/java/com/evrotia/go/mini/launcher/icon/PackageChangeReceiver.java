/*
 * Reloads the icon manager's theme pages when packages change by starting a fresh ThemeLoadTask
 * for the activity. It reloads for any changed package, for an added package that ThemeManager
 * recognises as a theme or whose name holds the theme prefix, and for a removed package under the
 * same test.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evrotia.go.mini.launcher.theme.ThemeManager;

class PackageChangeReceiver extends BroadcastReceiver {

	final IconsManagerActivity activity;

	PackageChangeReceiver(IconsManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Expects a package URI in the intent data; the scheme-specific part is the package name.
		String pkgName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
			// A CHANGED broadcast reloads whatever the package; an ADDED one reloads only for
			// theme packages.
			if (ThemeManager.isThemePackage(activity, pkgName) || Intent.ACTION_PACKAGE_CHANGED.equals(action) || pkgName.contains("com.gau.go.launcherex.theme")) {
				new ThemeLoadTask(activity, activity).execute(new Handler[0]);
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (ThemeManager.isThemePackage(activity, pkgName) || pkgName.contains("com.gau.go.launcherex.theme")) {
				new ThemeLoadTask(activity, activity).execute(new Handler[0]);
			}
		}
	}
}
