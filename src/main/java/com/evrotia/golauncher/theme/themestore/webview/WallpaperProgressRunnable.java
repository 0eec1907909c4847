/*
 * When run, calls the page's launcher.theme.progressWallpaper with id, status, progress and the
 * save path as a quoted string; exceptions are printed and dropped.
 */
package com.evrotia.golauncher.theme.themestore.webview;

class WallpaperProgressRunnable implements Runnable {
	final ThemeJsInterface jsInterface;
	final long wallpaperId;
	final int status;
	final int progress;
	final String path;

	WallpaperProgressRunnable(ThemeJsInterface jsInterface, long id, int status, int progress,
			String path) {
		this.jsInterface = jsInterface;
		this.wallpaperId = id;
		this.status = status;
		this.progress = progress;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			String p = wallpaperId + "," + status + "," + progress + ",'" + toJsStringContent(path) + "'";
			jsInterface.webView.callJs("launcher.theme.progressWallpaper", p);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String toJsStringContent(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '/'
					|| c == '.' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
