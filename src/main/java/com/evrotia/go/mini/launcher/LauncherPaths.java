package com.evrotia.go.mini.launcher;

/**
 * Folders on external storage that the theme store, downloads and zip themes use. Each ends
 * with a slash.
 */
public final class LauncherPaths {
    /** Downloaded themes: installable .apk files and zip themes named package + ".go". */
    public static final String THEME_DIR = StoragePaths.themesDir;
    public static final String SMS_THEME_DIR = StoragePaths.goThemeRoot + "smsthemes/";
    public static final String WALLPAPER_DIR = StoragePaths.goThemeRoot + "wallpapers/";
    public static final String DOWNLOAD_DIR = StoragePaths.goThemeRoot + "download/";
    public static final String APP_CACHE_DIR = StoragePaths.goThemeRoot + "appcache/";

    private LauncherPaths() {
    }
}
