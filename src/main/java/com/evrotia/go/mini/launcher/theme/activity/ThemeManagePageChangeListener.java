/*
 * Pager listener that updates the tab highlight when the page changes and loads the second page's
 * content the first time that page is selected. It also re-enables image loading on every pager
 * event.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.support.v4.view.ViewPager;

import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

public class ThemeManagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ThemeManageActivity activity;

	public ThemeManagePageChangeListener(ThemeManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pageIndex) {
		activity.updateTabState(activity.currentPage, pageIndex);
		if (!activity.updatePageLoaded) {
			// Only index 1 triggers the lazy load, and once updatePageLoaded is true no page
			// triggers it.
			if (pageIndex == 1) {
				activity.loadUpdatePage();
			}
		}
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
};
