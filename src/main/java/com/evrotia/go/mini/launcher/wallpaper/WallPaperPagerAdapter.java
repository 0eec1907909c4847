/*
 * Supplies the wallpaper pager's pages and tab titles from state held by the activity. Position 0
 * is the app fragment and position 1 the built-in wallpaper fragment; every later position maps to
 * the activity's fragment list at index position minus 2. The page count also comes from the
 * activity, so it must not exceed that list's size plus two.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evrotia.go.mini.launcher.R;

import java.util.List;

/**
 * 
 * <br>
 * 类描述: 壁纸界面管理，基本的对应关系
 * <p>
 * 具体的关系入如下：<br>
 * pos:0 系统的壁纸所在的界面 用户的所有可自定义的壁纸一起放置<br>
 * pos:1 系统默认的壁纸的列表 默认的原生的壁纸一起放置<br>
 * pos:2+ 所有主题提供的壁纸
 */
public class WallPaperPagerAdapter extends FragmentStatePagerAdapter {

	private String defaultPartTitle;
	private String appPartTitle;
	/**
	 * 壁纸管理界面
	 */
	final WallPaperManageActivity activity;

	/**
	 * 
	 * @param fm
	 *            fragment管理器
	 * @param context
	 *            用于读取标题资源
	 */
	public WallPaperPagerAdapter(WallPaperManageActivity activity,
			FragmentManager fm, Context context) {
		super(fm);
		this.activity = activity;
		Resources resources = context.getResources();
		defaultPartTitle = resources.getString(R.string.wallpaper_manage_default_part);
		appPartTitle = resources.getString(R.string.wallpaper_manage_app_part);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which the theme task
		// relies on after it replaces the fragment list.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment res = null;
		switch (pos) {
		case 0:
			res = activity.getAppFragment();
			break;
		case 1:
			res = activity.getWallpaperFragment();
			break;
		default:
			List<BaseWallpaperFragment> fragments = activity.getFragments();
				// Example: position 3 returns the fragment at list index 1.
				res = fragments.get(pos - 2);
			break;
		}
		return res;
	}

	@Override
	public int getCount() {
		return activity.getPageCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		switch (position) {
		case 0:
			title = appPartTitle;
			break;
		case 1:
			title = defaultPartTitle;
			break;
		default:
			title = ((BaseWallpaperFragment) activity.getFragments().get(position - 2)).getTitle();
			break;
		}
		return title;
	}
}
