/*
 * Tab click handler bound to one pager index: it updates the tab state only when that index isn't
 * the activity's current page, then always moves the pager to it.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.view.View;

public class ThemePageTabClickListener implements View.OnClickListener {
	private int pageIndex = 0;
	final ThemeManageActivity activity;

	public ThemePageTabClickListener(ThemeManageActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onClick(View view) {
		if (pageIndex == 0 && activity.currentPage != 0) {
			activity.updateTabState(0, 1);
		} else if(pageIndex == 1 && activity.currentPage != 1){
			activity.updateTabState(1, 0);
		}
		activity.viewPager.setCurrentItem(pageIndex);
	}
}
