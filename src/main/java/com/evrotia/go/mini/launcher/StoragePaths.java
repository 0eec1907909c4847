/*
 * Builds fixed storage paths from the external storage directory path. That path is read once when
 * the class is initialized, and every field is a static final String, so a later change of that
 * directory is not seen. Paths chain on one another: with root R, every path begins with R, and
 * themesDir is goThemeRoot followed by themes/. Most directory constants end in a slash, so a name
 * can be appended directly; appending to the ones without a slash, or to the file paths, needs a
 * separator.
 */
package com.evrotia.go.mini.launcher;

import android.os.Environment;

public final class StoragePaths {
	/**
	 * Evaluated on the first use of any constant here; every other field depends on it, directly
	 * or through a chained parent.
	 */
	public static final String sdCardRoot = Environment
			.getExternalStorageDirectory().getPath();

	public static final String goThemeRoot = sdCardRoot
			+ "/GOLauncherEX/gotheme/";
	/**
	 * These four cache paths have no trailing slash, so appending to one needs a separator.
	 */
	public static final String viewDataCache = goThemeRoot + "view_data_cahe";
	public static final String bannerDataCache = goThemeRoot
			+ "banner_data_cahe";
	public static final String lockerBannerDataCache = goThemeRoot
			+ "locker_banner_data_cahe";
	public static final String specDataCache = goThemeRoot + "spec_data_cahe";

	/**
	 * Shares goThemeRoot's parent folder but is not inside goThemeRoot.
	 */
	public static final String advertDir = sdCardRoot
			+ "/GOLauncherEX/advert/";
	public static final String themesDir = goThemeRoot + "themes/";

	public static final String couponDir = goThemeRoot + "coupon/";
	/**
	 * A single file path under its own top-level folder.
	 */
	public static final String dockBgFile = sdCardRoot + "/ma/dockbg.png";

	public static final String goThemeDir = sdCardRoot + "/GoTheme/";
	public static final String goStoreIconDir = sdCardRoot + "/GoStore/icon/";
	public static final String captureDir = sdCardRoot
			+ "/GOLauncherEX/capture/";
	/**
	 * Base of a second chain: iconDir, cache1Dir, widgetDir and two text files hang off it, and
	 * cache1Dir in turn holds two directories and several text files.
	 */
	public static final String appGameDir = sdCardRoot + "/AppGame/";
	public static final String iconDir = appGameDir + "Icon/";
	public static final String cache1Dir = appGameDir + "Cache1/";
	public static final String appDetailDir = cache1Dir + "AppDetail/";
	public static final String classificationDir = cache1Dir
			+ "Classification/";
	public static final String widgetDir = appGameDir + "Widget/";
	public static final String claExRecordFile = appGameDir
			+ "cla_ex_record.txt";
	public static final String feedbackRecordFile = appGameDir
			+ "feedback_record.txt";
	public static final String gameSearchHistoryFile = cache1Dir
			+ "game_search_history.txt";
	public static final String appHotSearchKeywordFile = cache1Dir
			+ "app_hot_search_keyword.txt";
	public static final String gameHotSearchKeywordFile = cache1Dir
			+ "game_hot_search_keyword.txt";
	public static final String appStartLoadingFile = cache1Dir
			+ "app_start_loading.txt";
	public static final String appLoadingTipFile = cache1Dir
			+ "app_loading_tip.txt";
	/**
	 * Unlike its neighbours, this directory path has no trailing slash.
	 */
	public static final String yjzjDir = cache1Dir + "yjzj";
	public static final String operatorFile = cache1Dir + "operator.txt";
	public static final String shareDir = sdCardRoot
			+ "/GOLauncherEX/share/";
	public static final String messageCenterDir = sdCardRoot
			+ "/GOLauncherEX/messagecenter/";
	public static final String pluginDir = sdCardRoot
			+ "/GOLauncherEX/plugin/";
	/**
	 * These three share one prefix under the root and end without a slash.
	 */
	public static final String downloadCompleteDir = sdCardRoot
			+ "/GoStore/recommendedApp/classification/downloadcomplete";
	public static final String notDownloadCompleteDir = sdCardRoot
			+ "/GoStore/recommendedApp/classification/notdownloadcomplete";
	public static final String installedDownloadTaskDir = sdCardRoot
			+ "/GoStore/recommendedApp/classification/installedDownloadTask";
	/**
	 * A top-level folder of its own under the root, with no trailing slash.
	 */
	public static final String screenshotDir = sdCardRoot
			+ "/GOLauncherEX_Screenshot";
	public static final String zipThemeDir = sdCardRoot
			+ "/GOLocker/ZipTheme/";
	public static final String embedApkDir = sdCardRoot
			+ "/GOLauncherEX/embedApk/";
	public static final String statDir = sdCardRoot + "/GOLauncherEX/stat/";
}
