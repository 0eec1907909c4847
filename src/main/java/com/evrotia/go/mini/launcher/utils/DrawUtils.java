package com.evrotia.go.mini.launcher.utils;

import android.content.Context;

import com.evrotia.go.mini.launcher.util.DimensUtils;

/**
 * Drawing measures: init takes the display density, which every dp to px conversion of the
 * launcher (DimensUtils) then uses.
 */
public class DrawUtils {
	public static void init(Context context) {
		DimensUtils.density = context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenHeight(context);
	}

	public static int dip2px(float dip) {
		return DimensUtils.dpToPx(dip);
	}
}
