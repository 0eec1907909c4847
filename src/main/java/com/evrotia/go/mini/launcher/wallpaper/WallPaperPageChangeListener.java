/*
 * Stores the selected pager page in the activity's initial page field. On every page selection,
 * scroll step or scroll state change it re-enables the shared image loader, so thumbnails keep
 * loading while the user swipes.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.support.v4.view.ViewPager;

import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

/**
 * 
 * <br>
 * 类描述: 界面滑动监听器
 */
public class WallPaperPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * 壁纸管理界面
	 */
	final WallPaperManageActivity activity;

	public WallPaperPageChangeListener(WallPaperManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pos) {
		activity.initialPage = pos;
		ImageLoader.getInstance().enableLoading();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		ImageLoader.getInstance().enableLoading();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		ImageLoader.getInstance().enableLoading();
	}

}
