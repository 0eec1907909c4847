/*
 * Builds one grid fragment per supported theme in the background, each bound to that theme's
 * wallpaper names and titled with the theme name. On the UI thread it appends the activity's more
 * fragment last and hands the list to the activity, whose pager shows these pages from position 2
 * on. The system wallpaper task starts it, and the package receiver starts it again when a theme
 * package is added, changed or removed.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.launcher.util.ThemeResources;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的主题图片加载
 */
class ThemeWallpaperLoadTask extends AsyncTask<Handler, Integer, List>{

    /**
     * 壁纸管理界面
     */
	final WallPaperManageActivity activity;
	/**
	 * 上下文
	 */
	private Context context;
	
	
	public ThemeWallpaperLoadTask(WallPaperManageActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	/**
	 * 启动线程，在UI主线程
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List doInBackground(Handler... params) {
		return loadThemeWallpapers(params);
	}
	@Override
	protected void onPostExecute(List result) {
		applyThemeResult(result);
	}
	/**
	 * AsyncTask创建是，调用此方法，耗时
	 */
	protected List loadThemeWallpapers(Handler... params) {
		/**要显示的所有描述列表
		 */
		List datas = new ArrayList<Fragment>();
		ThemeManager themeManager = ThemeManager.getInstance(context);
		/**支持的主题的标识信息
		 */
		ArrayList<ThemeInfoBean> supportThemes = themeManager.getSupportedThemes();
		// A null theme list or null entries just give fewer pages. With no themes the result is
		// empty, and the more fragment is the only page added after it.
		if (supportThemes != null) {
			for (ThemeInfoBean info : supportThemes) {
				if (info != null) {
					ImageGridFragment fragment = new ImageGridFragment(context);
					// 主题壁名称列表
					ThemeWallpaperBean wpBean = new ThemeWallpaperBean();
					wpBean.setPackageName(info.getPackageName());
					wpBean.setWallpapers(ThemeResources.getWallpaperNames(context, wpBean.getPackageName()));
					fragment.bindBean(wpBean);
					fragment.setTitle(info.getThemeName());
					datas.add(fragment);
				}
			}
		}
		return datas;
	}

	protected void applyThemeResult(List datas) {
		super.onPostExecute(datas);
		activity.getMoreFragment().onShown();
		datas.add(activity.getMoreFragment());
		activity.setFragments(datas);
		if (activity.pagerAdapter != null) {
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}

}
