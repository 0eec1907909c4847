package com.evrotia.go.mini.launcher.hide.app;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * APP隐藏界面助手
 * 
 */
public class AppHideUris implements BaseColumns {
	/**
	 * the notification of AppHideUris
	 */
	public static final Uri notifyUri = Uri.parse("content://com.evrotia.go.mini.launcher.settings/appHide"
			+ "?notify=true");

	/**
	 * silently
	 */
	public static final Uri silentUri = Uri.parse("content://com.evrotia.go.mini.launcher.settings/appHide"
			+ "?notify=false");
}
