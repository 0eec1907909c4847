/*
 * Pager adapter that maps position 0 to the app icons page, 1 to the default icons page, and each
 * later position p to entry p-2 of iconsList. Titles for the two fixed pages come from string
 * resources; other titles come from each page's theme name. Fragments are taken from the
 * activity's lazy getters, so the same instances are returned on every call.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class IconsPagerAdapter extends FragmentStatePagerAdapter {
	public List iconsList;
	final IconsManagerActivity activity;
	private String defaultPartTitle;
	private String appPartTitle;

	public IconsPagerAdapter(IconsManagerActivity activity, FragmentManager fm, Context context) {
		super(fm);
		this.activity = activity;

		Resources resources = context.getResources();
		defaultPartTitle = resources.getString(R.string.icon_edit_default_part);
		appPartTitle = resources.getString(R.string.icon_edit_app_part);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages, so edits to
		// the list show up.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		switch (i) {
			case 0 : // 应用图标页
				fragment = (Fragment) activity.getAppIconsFragment();
				break;
			case 1 : // 默认图标页
				fragment = (Fragment) activity.getThemeIconsFragment();
				break;
			default :
				// Example: position 4 maps to list entry 2; a list of n entries gives valid
				// positions 0 through n+1.
				int position = i - 2;
				fragment = (Fragment) getIconsList().get(position);
				break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// The two fixed pages are always counted, so an empty list still gives 2.
		return getIconsList().size() + 2;
	}

	// 页面标题
	@Override
	public CharSequence getPageTitle(int i) {
		String title = null;
		switch (i) {
			case 0 :
				title = appPartTitle;
				break;
			case 1 :
				title = defaultPartTitle;
				break;
			default :
				int position = i - 2;
				title = ((IconsFragment) getIconsList().get(position)).getThemeName();
				break;
		}

		return title;
	}

	public List getIconsList() {
		if (iconsList == null) {
			iconsList = new ArrayList();
		}
		return iconsList;
	}

	public void setIconsList(List list) {
		this.iconsList = list;
	}

}
