/*
 * Broadcast receiver that keeps the activity's two theme lists in step with package installs and
 * removals. An added or changed theme package moves from the recommended list to the installed
 * list. A removed one moves back. Each list is refreshed right after it changes.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.mini.launcher.theme.ThemeManager;

class PackageChangeReceiver extends BroadcastReceiver {

	final ThemeManageActivity activity;

	PackageChangeReceiver(ThemeManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The package name comes from the scheme-specific part of the intent's data URI.
		String packageName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
			// Either action passes this check only for a theme package or a name containing the
			// fixed prefix.
			if (ThemeManager.isThemePackage(activity, packageName) || packageName.contains("com.gau.go.launcherex.theme")) {
				activity.installedFragment.addTheme(activity.getInstalledTheme(packageName)).refreshList();
				activity.recommendFragment.removeTheme(packageName).refreshList();
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (ThemeManager.isThemePackage(activity, packageName) || packageName.contains("com.gau.go.launcherex.theme")) {
				// The removed package is rebuilt through getRecommendTheme and added to the
				// recommended list before it leaves the installed list.
				activity.recommendFragment.addTheme(activity.getRecommendTheme(packageName)).refreshList();
				activity.installedFragment.removeTheme(packageName).refreshList();
			}
		}

	}
};
