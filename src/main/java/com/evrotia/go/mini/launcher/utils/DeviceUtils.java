package com.evrotia.go.mini.launcher.utils;

import android.content.Context;

import com.evrotia.go.mini.launcher.util.AppInfoUtils;

/**
 * Device measures the theme store's screens use.
 */
public class DeviceUtils {
	public static int getStatusBarHeight(Context context) {
		return AppInfoUtils.getStatusBarHeight(context);
	}
}
