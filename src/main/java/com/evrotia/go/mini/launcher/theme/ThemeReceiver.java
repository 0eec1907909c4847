/*
 * Reacts to the theme-apply broadcast by reading the target package from its extra and, when that
 * package differs from the current theme and is the built-in default or installed, handing a
 * ThemeApplyTask to the application scheduler with a zero delay.
 */
package com.evrotia.go.mini.launcher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.LauncherApplication;

public class ThemeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.evrotia.go.mini.launcher.apply.theme")) {
			final String packageName = intent.getStringExtra("theme_packageName");
			applyTheme(context, packageName);
		}
	}

	/**
	 * Does nothing when context is null; otherwise the context goes unused, since every lookup
	 * goes through LauncherApplication.
	 */
	private void applyTheme(Context context, String packageName) {
		if (context != null) {
			String currentTheme = ThemeManager.getInstance(LauncherApplication.getInstance()).getCurrentThemePackage();
			// Only switch to a different theme that is either the built-in default or available
			if (!TextUtils.isEmpty(packageName) && !currentTheme.equals(packageName)
				&& (packageName.equals("com.evrotia.go.mini.default.theme") || ThemeManager.isThemeInstalled(LauncherApplication.getInstance(), packageName))) {
				ThemeApplyTask task = new ThemeApplyTask(this, packageName);
				LauncherApplication.getInstance().getScheduler().schedule(task, 0);
			}
		}
	}
}
