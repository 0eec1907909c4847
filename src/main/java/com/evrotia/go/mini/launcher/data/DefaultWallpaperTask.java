/*
 * Sets the launcher's bundled default wallpaper the first time this task runs, unless a stored
 * version code shows the app was upgraded from an older install. A preference flag then records
 * that the check was done.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.WallpaperHelper;

class DefaultWallpaperTask implements Runnable {

	final LauncherModel model;

	DefaultWallpaperTask(LauncherModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		SharedPreferences sp = model.app.getSharedPreferences("com.ics.launcher.prefs",
				Context.MODE_PRIVATE);
		int newVersion = AppInfoUtils.getVersionCode(model.app);
		// set default wallpaper
		boolean hasSet = sp.getBoolean("mini.wallpaper.is.set.key", false);//判断是否已经设置过壁纸，启动器默认的壁纸只设置一次
		if (!hasSet) {
			SharedPreferences.Editor editor = sp.edit();
			// 判断版本
			boolean setWallpaper = true;
			if (sp.contains("is_older_user")
					&& (newVersion > sp.getInt("is_older_user", newVersion))) {
				setWallpaper = false;
			}

			if (setWallpaper) {
				WallpaperHelper.setWallpaper(model.app, model.app.getResources(),
						R.drawable.default_wallpaper0);
			}

			// The flag is written whether or not the wallpaper was applied, so later runs skip the
			// whole block once the commit succeeds.
			editor.putBoolean("mini.wallpaper.is.set.key", true);
			editor.commit();
		}
	}

}
