package com.evrotia.go.mini.launcher.util;

import android.content.res.Resources;

/**
 * The display's density in dots per inch, as the theme store reports it with the user's data.
 */
public class ScreenInfo {
	public static int sDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
}
