package com.evrotia.go.mini.launcher.theme;

import com.evrotia.go.mini.launcher.LauncherApplication;

import java.util.TimerTask;

/**
 * ThemeReceiver's theme switch, run on the application's scheduler: makes the package the
 * current theme and marks it changed, so the launcher's next load applies it. A switch the
 * model made meanwhile leaves nothing to do.
 */
class ThemeApplyTask extends TimerTask {
	final ThemeReceiver receiver;
	final String packageName;

	ThemeApplyTask(ThemeReceiver receiver, String packageName) {
		this.receiver = receiver;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		LauncherApplication app = LauncherApplication.getInstance();
		ThemeManager manager = ThemeManager.getInstance(app);
		if (!packageName.equals(manager.getCurrentThemePackage())) {
			manager.setTheme(app, packageName);
		}
	}
}
