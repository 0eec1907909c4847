package com.evrotia.go.mini.launcher.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.evrotia.go.mini.launcher.util.AppInfoUtils;

/**
 * Screen sizes in pixels: the size apps get (without the system bars the display metrics leave
 * out) and the real size of the display.
 */
public class ScreenUtils {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getRealScreenWidth(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
		return size.x;
	}

	public static int getRealScreenHeight(Context context) {
		return AppInfoUtils.getRealScreenHeight(context);
	}
}
