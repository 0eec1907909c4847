package com.evrotia.go.mini.launcher;

/**
 * Files the launcher keeps on external storage.
 */
public final class PathConstants {
	/** The theme store's cached data (a JSON array), read when the store asks for it. */
	public static final String THEME_CACHE_FILE = LauncherPaths.APP_CACHE_DIR + "theme_cache.json";

	private PathConstants() {
	}
}
