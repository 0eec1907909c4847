/*
 * Switches the launcher theme and reloads. After the theme manager is prepared, the default theme
 * package turns on default icons and calls useDefaultTheme, while any other package turns default
 * icons off. Both paths then mark apps and workspace as not loaded, clear the icon cache and
 * restart the loader.
 */
package com.evrotia.go.mini.launcher.data;

class ThemeSwitchTask implements Runnable {

	final String packageName;
	final LauncherModel model;

	ThemeSwitchTask(LauncherModel model, String packageName) {
		this.model = model;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		model.themeManager.prepare(model.app, true);
		if (packageName.equals("com.evrotia.go.mini.default.theme")) {
			model.useDefaultIcons = true;
			model.themeManager.setTheme(model.app, packageName);
			model.themeManager.useDefaultTheme();
			model.setAllAppsLoaded(false);
			model.setWorkspaceLoaded(false);
			model.iconProvider.clearCache();
			model.startLoaderTask(model.app, false);
		} else {
			model.useDefaultIcons = false;
			model.themeManager.setTheme(model.app, packageName);
			model.setAllAppsLoaded(false);
			model.setWorkspaceLoaded(false);
			model.iconProvider.clearCache();
			model.startLoaderTask(model.app, false);
		}
	}

}
