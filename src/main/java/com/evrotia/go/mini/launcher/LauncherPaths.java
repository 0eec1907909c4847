package com.evrotia.go.mini.launcher;

/**
 * Directories on external storage for downloads and the theme store; each ends in "/".
 */
public final class LauncherPaths {
    /** Theme apks and zip themes (.go); the plugin loader lists the same directory. */
    public static final String THEME_DIR = StoragePaths.themesDir;
    public static final String SMS_THEME_DIR = StoragePaths.goThemeRoot + "smsthemes/";
    public static final String WALLPAPER_DIR = StoragePaths.goThemeRoot + "wallpapers/";
    public static final String DOWNLOAD_DIR = StoragePaths.goThemeRoot + "download/";
    public static final String APP_CACHE_DIR = StoragePaths.goThemeRoot + "appcache/";
}
