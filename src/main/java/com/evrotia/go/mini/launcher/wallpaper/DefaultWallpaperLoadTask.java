/*
 * Builds the built-in wallpaper list for the wallpaper management activity off the UI thread. When
 * it completes, it starts the system wallpaper query task, binds the list to the wallpaper
 * fragment and hides the loading view.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.os.AsyncTask;
import android.os.Handler;

/**
 * 
 * <br>
 * 类描述:加装默认的壁纸
 */
class DefaultWallpaperLoadTask extends AsyncTask<Handler, Integer, ThemeWallpaperBean> {

	final WallPaperManageActivity activity;
	public DefaultWallpaperLoadTask(WallPaperManageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ThemeWallpaperBean doInBackground(Handler... params) {
		return loadDefaultWallpapers(params);
	}

	@Override
	protected void onPostExecute(ThemeWallpaperBean result) {
		applyDefaultResult(result);
	}

	/**
	 * 创建AsyncTask调用此方法
	 */
	protected ThemeWallpaperBean loadDefaultWallpapers(Handler... params) {
		ThemeWallpaperBean wpBean = new ThemeWallpaperBean();
		wpBean.setPackageName("com.evrotia.go.mini.default.theme");
		wpBean.addWallpaper("default_wallpaper0");
		wpBean.addWallpaper("default_wallpaper1");

		return wpBean;
	}

	/**
	 * 默认壁纸加载完成，在UI线程做后续的工作
	 * 
	 * @param wpBean
	 *            默认壁纸bean对象
	 */
	protected void applyDefaultResult(ThemeWallpaperBean wpBean) {
		super.onPostExecute(wpBean);
		// The system query starts before this list is shown, so it runs in the background while
		// the built-in page refreshes.
		new SystemWallpaperLoadTask(activity).execute();
		BaseWallpaperFragment wpFragment = activity.getWallpaperFragment();
		wpFragment.setBean(wpBean).refresh();
		activity.hideLoading();
	}

}
