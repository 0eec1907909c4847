/*
 * Builds one icon page per installed theme off the main thread, then installs the pages in the
 * icon manager. The background step asks ThemeManager for the installed themes and fetches each
 * theme's icon bean. It drops icons that already exist via ThemeResources and keeps a fragment
 * only if icons remain. On the main thread the activity's more-icons fragment is appended, the
 * list is stored on the activity and the pager adapter is refreshed.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.launcher.util.ThemeResources;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;

import java.util.ArrayList;

class ThemeLoadTask extends AsyncTask {

	final IconsManagerActivity activity;

	@Override
	protected Object doInBackground(Object[] params) {
		// The raw params array is cast to Handler[], so execute must be given a Handler array, as
		// PackageChangeReceiver does, or the cast throws.
		return loadThemeIcons((Handler[]) params);
	}

	@Override
	protected void onPostExecute(Object value) {
		applyThemes((ArrayList) value);
	}

	/**
	 * Used for ThemeManager and the new fragments; results go to activity.
	 */
	private Context context;

	public ThemeLoadTask(IconsManagerActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected ArrayList loadThemeIcons(Handler... params) {
		ArrayList icons = new ArrayList();
		ThemeManager bm = ThemeManager.getInstance(context);

		ArrayList beans = bm.getInstalledThemes();
		if (beans != null) {
			for (Object mBean: beans) {
				ThemeInfoBean thBean = (ThemeInfoBean) mBean;
				if (thBean == null) {
					continue;
				}

				// A fragment is created for every theme but added only if icons remain after
				// filtering.
				IconsFragment iconsFragment = new IconsFragment(context);
				// An exception affects only the current theme; the loop goes on with the rest.
				try {
					IconsBean iconBean = bm.getIconsBean(thBean.getPackageName());
					if (iconBean != null) {
						iconBean.setIconCount(0);
						// filter the exist theme icons
						ThemeResources.filterExistingIcons(context, iconBean);

						if (iconBean.getIcons() != null && !iconBean.getIcons().isEmpty()) {
							iconsFragment.setIconsBean(iconBean);
							iconsFragment.setThemeName(thBean.getThemeName());

							icons.add(iconsFragment);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		return icons;
	}
	/**
	 * Runs on the main thread; the more-icons page is always last, so two loaded themes give three
	 * pages.
	 */
	protected void applyThemes(ArrayList icons) {
		super.onPostExecute(icons);
		activity.getMoreIconsFragment().reset();
		// add the activity's more-icons fragment as the last element
		icons.add(activity.getMoreIconsFragment());
		activity.setIconsList(icons);

		// With no pager adapter yet, the list is only stored on the activity.
		if (activity.pagerAdapter != null) {
			activity.pagerAdapter.setIconsList(activity.getIconsList());
			try {
				activity.pagerAdapter.notifyDataSetChanged();
			}catch(Exception e){//reset
				// If the refresh throws, a new pager adapter is built and given the same list.
				activity.pagerAdapter = new IconsPagerAdapter(activity,activity.getSupportFragmentManager(), activity.getApplicationContext());
				activity.pagerAdapter.setIconsList(activity.getIconsList());
				activity.pagerAdapter.notifyDataSetChanged();
			}
		}
	}
}
