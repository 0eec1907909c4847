/*
 * Pager listener that records the selected index in the activity's currentPage. It calls
 * ImageLoader.enableLoading on every selection, scroll-state change and scroll step, so image
 * loading is switched on whenever the pager moves.
 */
package com.evrotia.go.mini.launcher.icon;

import android.support.v4.view.ViewPager;

import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

/**
 * 
 * 功能详细描述:图标管理界面的切换页面事件监听器
 */
public class IconsPageChangeListener implements ViewPager.OnPageChangeListener {
	final IconsManagerActivity activity;

	public IconsPageChangeListener(IconsManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		ImageLoader.getInstance().enableLoading();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		ImageLoader.getInstance().enableLoading();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		ImageLoader.getInstance().enableLoading();
	}

}
