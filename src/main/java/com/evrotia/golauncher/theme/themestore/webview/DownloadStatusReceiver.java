/*
 * Relays download broadcasts to ThemeWebView's jsInterface. It reads the UtilsDownloadBean extra
 * and maps its status to a status and progress for the page. Wallpapers are told apart from themes
 * by save path. Only the action ThemeWebView registers it for is handled.
 */
package com.evrotia.golauncher.theme.themestore.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrotia.go.mini.launcher.LauncherPaths;
import com.evrotia.golauncher.download.UtilsDownloadBean;
import com.evrotia.golauncher.theme.themestore.ThemeStoreUtils;

class DownloadStatusReceiver extends BroadcastReceiver {
	final ThemeWebView webView;

	DownloadStatusReceiver(ThemeWebView view) {
		webView = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if ("ACTION_DOWNLOAD_ZEORTEAM_ZEROLAUNCHER".equals(intent.getAction())) {
			UtilsDownloadBean downbean = intent
					.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
			if (downbean != null) {
				long itemID = downbean.id;
				// Status 3 is reported as status 1 with the current progress.
				if (downbean.getStatus() == 3) {
					String path = downbean.savePath;
					int progress = downbean.getProgress();
					// Files saved under the wallpaper directory are wallpapers, the rest are themes
					if (path.startsWith(LauncherPaths.WALLPAPER_DIR)) {
						webView.jsInterface.setWallpaperStatus(itemID, 1, progress, path);
					} else {
						webView.jsInterface.setThemeInfoStatus(itemID, 1, progress);
					}
				} else if (downbean.getStatus() == 5) {
					// Status 5: wallpapers report status 3 at 100 with their path; themes are
					// reported by the type getThemeType returns.
					String zipPath = downbean.savePath;
					String type = "";
					String gaTitle = "";
					if (zipPath.startsWith(LauncherPaths.WALLPAPER_DIR)) {
						webView.jsInterface.setWallpaperStatus(itemID, 3, 100, zipPath);
						type = "b000";

					} else {
						// Type 1 also broadcasts NEW_THEME_INSTALLED and reports 3 at 100; type 0
						// reports 2 at 0; any other type reports nothing.
						int themeType = webView.jsInterface.getThemeType(itemID);
						if (themeType == 1) {
							Intent themeIntent = new Intent("android.intent.action.NEW_THEME_INSTALLED");
							themeIntent.setData(Uri.parse("package://"));
							context.sendBroadcast(themeIntent);
							webView.jsInterface.setThemeInfoStatus(itemID, 3, 100);
						} else if (themeType == 0) {
							webView.jsInterface.setThemeInfoStatus(itemID, 2, 0);
						}
						gaTitle = downbean.description;
						// The download id is stored under the description only while the lookup
						// for that description returns 0.
						long themeDownId = ThemeStoreUtils.getGlobalLongPref(webView.context, gaTitle);
						if (themeDownId == 0) {
							ThemeStoreUtils.setThemeLongPref(webView.context, gaTitle, (long) downbean.id);
						}
						type = "ab00";

					}
					// Report the finished download only if the last report is old enough
					long time = ThemeStoreUtils.getThemeLongPref(webView.context, String
							.valueOf(itemID));
					// Elapsed time is checked against 1,000,000 ms, about 16.7 minutes; a stored
					// time of 0 always passes.
					if ((System.currentTimeMillis() - time) >= 1000000L) {
						ThemeStoreUtils.initThemePrefs(webView.context, String.valueOf(itemID));
						ThemeStoreUtils.logStat(webView.context, String.valueOf(itemID), type, gaTitle);
					}
				} else if (downbean.getStatus() == 7
						|| downbean.getStatus() == 6
						|| downbean.getStatus() == 11
						|| downbean.getStatus() == 4) {
					// Statuses 7, 6, 11 and 4 are all reported as status 0 with the current
					// progress, through the theme call even for wallpaper paths.
					int progress = downbean.getProgress();
					webView.jsInterface.setThemeInfoStatus(itemID, 0, progress);
				}

			}
		}
	}
}
