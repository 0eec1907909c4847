package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

class AppIconsLoadTask extends AsyncTask {
	final IconsManagerActivity activity;
	private Context context;
	
	public AppIconsLoadTask(IconsManagerActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute is called with a Handler array, so this cast matches what callers pass.
		Handler[] handlers = (Handler[]) params;
		return loadAppIcons(handlers);
	}
	
	protected AppIconsPage loadAppIcons(Handler... params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
	    intent.setType("image/*");  
	    List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    IconsBean iconsBean = new IconsBean();
	    iconsBean.setResolveInfos(resolveInfos);
	    
	    AppIconsPage appIconsPage = new AppIconsPage(context);
	    appIconsPage.setIconsBean(iconsBean);
	    return appIconsPage;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showAppIcons((AppIconsPage) result);
	}
	
	protected void showAppIcons(AppIconsPage result) {
		super.onPostExecute(result);
		ThemeLoadTask appThemeLoadTask = new ThemeLoadTask(activity, context);
		appThemeLoadTask.execute(new Handler[]{});
    	// The page built in the background only carries the bean; the fragment actually refreshed
    	// is the one cached by the activity and served to the pager.
    	activity.getAppIconsFragment().bindIconsBean(result.getIconsBean()).notifyDataChanged();
	}

}
