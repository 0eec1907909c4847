package com.evrotia.golauncher.theme.themestore.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.LauncherPaths;
import com.evrotia.go.mini.launcher.util.BitmapUtils;
import com.evrotia.go.mini.launcher.util.ThemeResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Preview images of the local themes: read from the theme (the launcher's own drawables for the
 * default theme), scaled for the screens, and saved to a file for sharing.
 */
public class ThemeImageManager {
	private static ThemeImageManager instance;

	private final Context context;

	private ThemeImageManager(Context context) {
		this.context = context;
	}

	public static synchronized ThemeImageManager getInstance() {
		if (instance == null) {
			instance = new ThemeImageManager(LauncherApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * The theme's preview scaled to width x height, or null when the theme has no such image.
	 */
	public Drawable getPreviewDrawable(String packageName, String drawableName, int width, int height) {
		Bitmap bitmap = getPreviewBitmap(packageName, drawableName);
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, width, height);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return new BitmapDrawable(context.getResources(), scaled);
	}

	/**
	 * A new bitmap of the theme's preview, which the caller may recycle; null when the theme has
	 * no such image.
	 */
	public Bitmap getPreviewBitmap(String packageName, String drawableName) {
		if (packageName == null || drawableName == null) {
			return null;
		}
		Drawable drawable = ThemeResources.getThemeDrawable(context, drawableName, packageName);
		return drawable != null ? BitmapUtils.drawableToBitmap(drawable) : null;
	}

	/**
	 * Writes the bitmap as name + ".png" in the launcher's cache folder on external storage,
	 * where other apps can read it; null when it cannot be written.
	 */
	public File saveBitmapToFile(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(LauncherPaths.APP_CACHE_DIR);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, name + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
