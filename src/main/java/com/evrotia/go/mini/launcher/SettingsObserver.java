/*
 * On every reported change it fetches the settings singleton and applies it through a new
 * SettingApplyTask started with the argument 0; selfChange is ignored. Callbacks arrive on the
 * handler passed to the constructor.
 */
package com.evrotia.go.mini.launcher;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrotia.go.mini.launcher.setting.LauncherSettings;

/**
 * ContentObserver that re-applies the launcher settings when a change is reported.
 */
class SettingsObserver extends ContentObserver {
	final Launcher launcher;

	SettingsObserver(Launcher launcher, Handler handler) {
		super(handler);
		this.launcher = launcher;
	}

	@Override
	public void onChange(boolean selfChange) {
		LauncherSettings settings = LauncherSettings.getInstance();
		new SettingApplyTask(this.launcher, settings).execute(new Integer[] {0});
	}
}
