/*
 * Asks the package manager in the background for activities that handle the set-wallpaper intent
 * and wraps them in a wallpaper bean. Back on the UI thread it starts the theme wallpaper task and
 * refreshes the app fragment, which the pager shows at position 0.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

/**
 * 
 * 
 * <br>
 * 类描述:加载系统的壁纸
 */
class SystemWallpaperLoadTask extends AsyncTask<Handler, Integer, ThemeWallpaperBean> {

	
	final WallPaperManageActivity activity;
	public SystemWallpaperLoadTask(WallPaperManageActivity activity) {
		this.activity = activity;

	}

	@Override
	protected ThemeWallpaperBean doInBackground(Handler... params) {
		return queryWallpapers(params);
	}
	@Override
	protected void onPostExecute(ThemeWallpaperBean result) {
		applyQueryResult(result);
	}
	/**
	 * 创建AsyncTask调用此方法，耗时操作
	 */
	protected ThemeWallpaperBean queryWallpapers(Handler... params) {
		// MATCH_DEFAULT_ONLY below keeps only activities whose filters include the default
		// category, so each app in the list can be launched directly to pick a wallpaper.
		final Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		ThemeWallpaperBean wpBean = new ThemeWallpaperBean();
		/**
		 * 获取可设置壁纸的应用
		 */
		List<ResolveInfo> appWidgetList = activity.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		wpBean.loadApps(activity.getApplicationContext(), appWidgetList);
		return wpBean;
	}

	/**
	 * 耗时完成，在UI主线程，做后续的操作。
	 * 
	 * @param wpBean
	 *            耗时完成后返回的壁纸bean对象
	 */
	protected void applyQueryResult(ThemeWallpaperBean wpBean) {
		super.onPostExecute(wpBean);
		// 启动相应主题的壁纸加载线程
		new ThemeWallpaperLoadTask(activity, activity).execute();
		// 系统的壁纸列表
		BaseWallpaperFragment appFragment = activity.getAppFragment();
		appFragment.setBean(wpBean).refresh();
	}

}
