/*
 * Answers two device questions: whether an active network is connected, and the current display
 * size in pixels read through an Activity's window manager; each method returns false or 0 instead
 * of failing when the Context or Activity is null.
 */
package com.evrotia.go.mini.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 设备工具类
 */
public class DeviceUtils {

	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// A network that exists but is still connecting counts as unavailable; only
				// isConnected() being true gives true.
				if (info != null && info.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 获得屏幕的宽度
	 * @param activity Activity
	 * @return 屏幕宽度，activity为空时返回0
	 */
	public static int getScreenWidth(Activity activity) {
		if (activity == null) {
			return 0;
		} else {
			DisplayMetrics metric = new DisplayMetrics();  
			// The width follows the current screen orientation.
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			return metric.widthPixels;
		}
	}
	
	/**
	 * 获得屏幕的高度
	 * @param activity Activity
	 * @return 屏幕高度，activity为空时返回0
	 */
	public static int getScreenHeight(Activity activity) {
		if (activity == null) {
			return 0;
		} else {
			DisplayMetrics metric = new DisplayMetrics();  
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			return metric.heightPixels;
		}
	}
}
