/*
 * Reacts to package and wallpaper broadcasts for the wallpaper management activity. Package added,
 * changed or removed events restart the theme wallpaper load so the theme pages follow the
 * installed packages, and a system wallpaper change finishes the activity.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.mini.launcher.theme.ThemeManager;

/**
 * 
 * <br>
 * 类描述:接收应用事件，当应用变化时，重新加载相应的壁纸
 */
class WallPaperPackageReceiver extends BroadcastReceiver {
final WallPaperManageActivity activity;
WallPaperPackageReceiver(WallPaperManageActivity activity){
	this.activity = activity;
}
	@Override
	public void onReceive(Context context, Intent intent) {
		// 监听安装包的变化
				String action = intent.getAction();
				// 壁纸改变的广播不带data
				String pkgName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
				if (Intent.ACTION_PACKAGE_ADDED.equals(action)
						|| Intent.ACTION_PACKAGE_CHANGED.equals(action)) {// 安装包
					boolean isChanged = Intent.ACTION_PACKAGE_CHANGED.equals(action);
					boolean local = ThemeManager.isThemePackage(activity, pkgName);
					/*
					 * 根据包名是否包含com.gau.go.launcherex.theme判断是否为主题包
					 */
					boolean themeWallpaper = pkgName.contains("com.gau.go.launcherex.theme");
					// Any package-changed event reloads. An added package reloads only when the
					// theme manager knows it as a theme or its name contains the fixed theme
					// prefix.
					if ((local || isChanged || themeWallpaper)) {
						new ThemeWallpaperLoadTask(activity, activity).execute();
					}

				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {// 卸载包时重新加载主题壁纸
					boolean local = ThemeManager.isThemePackage(activity, pkgName);
					boolean themeWallpaper = pkgName.contains("com.gau.go.launcherex.theme");
					// Removal has no change flag, so only a package recognised as a theme by
					// either test reloads the pages.
					if ((local || themeWallpaper)) {
						new ThemeWallpaperLoadTask(activity, activity).execute();
					}
				}else if(Intent.ACTION_WALLPAPER_CHANGED.equals(action)){//系统壁纸改变时，结束wallpaper management activity
					activity.finish();
				}
	}

}
