/*
 * Background task that builds the default icon page. It fills an IconsBean for the default theme
 * package with 21 icon names, the preview bitmap, the target launcher package and class, and every
 * launcher activity sorted by display label. Back on the main thread it binds that bean to the
 * activity's theme icons fragment, starts AppIconsLoadTask and hides the loading view. Theme icons
 * are therefore always bound before app icons start loading.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.Collections;
import java.util.List;

class ThemeIconsLoadTask extends AsyncTask {
	final IconsManagerActivity activity;
	private Context context;
	private Bitmap previewBitmap;
	private String packageName;
	private String className;
	
	public ThemeIconsLoadTask(IconsManagerActivity activity, Context context, String packageName, String className, Bitmap previewBitmap) {
		this.activity = activity;
		this.context = context;
		this.packageName = packageName;
		this.className = className;
		this.previewBitmap = previewBitmap;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Handler[] handlers = (Handler[]) params;
		return loadThemeIcons(handlers);
	}
	
	protected IconManagePage loadThemeIcons(Handler... params) {
		 // 默认主题包名、预览图及图标名
	    IconsBean iconsBean = new IconsBean();
	    iconsBean.setPackageName("com.evrotia.go.mini.default.theme");
	    iconsBean.setUseCustomIcons(true);
	    iconsBean.setPreviewBitmap(previewBitmap);
	   iconsBean.setLauncherPackageName(packageName);
	   iconsBean.setClassName(className);
	    String str = "icons";
	    // This loop yields exactly 21 names, icons0 through icons20.
	    for(int i=0; i < 21; ++i){
	    	iconsBean.addIcon(str+i);
	    }

	    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
		// Sorting by label needs the package manager to load each activity's label; this runs in
		// the background thread.
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(activity.getPackageManager()));
	    iconsBean.setResolveInfos(resolveInfos);
	    
	    IconManagePage iconManagePage = new IconManagePage(context);
	    iconManagePage.setIconsBean(iconsBean);
	    return iconManagePage;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showThemeIcons((IconManagePage) result);
	}
	
	protected void showThemeIcons(IconManagePage result) {
		super.onPostExecute(result);
		// As in the app icons task, the background page only carries the bean to the fragment
		// cached by the activity.
		activity.getThemeIconsFragment().bindIconsBean(result.getIconsBean()).notifyDataChanged();
		
		//需要加载本地应用图标了
		AppIconsLoadTask loadTask = new AppIconsLoadTask(activity, context);
		loadTask.execute(new Handler[]{});
		activity.hideLoadingView();
	}

}
