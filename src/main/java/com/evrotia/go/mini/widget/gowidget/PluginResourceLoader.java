/*
 * Finds plugin APKs in the themes directory by package name and builds a Resources object over a
 * chosen APK, so the host can read that APK's resources. listPluginFiles supplies candidate file
 * names. getPackageNameFromApk reads each APK's package name through PackageParser by reflection.
 * Both lookups record package-to-path pairs in the shared static packageToPath map.
 * getPluginResources turns a package name into a path, opens that path with a reflectively built
 * AssetManager, keeps only the latest result in loadedPluginName and pluginResources, and
 * otherwise returns the host context's own resources.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evrotia.go.mini.launcher.StoragePaths;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PluginResourceLoader {
	public static final String pluginDir = StoragePaths.themesDir;

	/**
	 * True when some APK in the plugin directory reports the given package name; it parses
	 * candidates until one matches, just as findPluginFileName does.
	 */
	public static boolean isPluginInstalled(String pluginName) {
		return (findPluginFileName(pluginName) != null);
	}

	/**
	 * 说明描述：此处通过读取apk的方式查找应用
	 * 
	 * @param name
	 * @return
	 */
	public static String findPluginFileName(String name) {
		// Returns the bare file name, not the full path, of the first listed APK whose parsed
		// package equals name. Returns null when the directory is absent or nothing matches; a
		// file that fails to parse gives a null package and is skipped.
		String[] pluginFiles = listPluginFiles();
		if (pluginFiles != null) {
			for (int i = 0; i < pluginFiles.length; i++) {
				String pkgName = getPackageNameFromApk(pluginDir + pluginFiles[i]);
				if (pkgName != null && pkgName.equals(name)) {
					return pluginFiles[i];
				}
			}
		} else {
			return null;
		}
		return null;

	}

	/**
	 * Maps package name to full APK path (pluginDir plus file name). Whichever method needs it
	 * first creates it, and entries are only ever added, so a file renamed or removed later keeps
	 * its old entry.
	 */
	private static HashMap packageToPath;

	/**
	 * Resolves pluginName to an APK path through packageToPath, or else by scanning and parsing
	 * the plugin files, then builds Resources over that APK. A repeat request for the last loaded
	 * name returns the cached object without touching the disk. A null name, an unknown package or
	 * any reflection failure yields context.getResources() instead.
	 */
	public static Resources getPluginResources(Context context, String pluginName) {
		Resources result = null;
		if (pluginName == null || pluginName.length() < 0) {
			result = context.getResources();
		} else if (loadedPluginName != null && pluginName.equals(loadedPluginName)
				&& pluginResources != null) {
			result = pluginResources;
		} else {
			String apkFileName = null;

			String[] pluginFiles = listPluginFiles();
			if (pluginFiles != null) {
				// find pluginName in files
				if (packageToPath == null) {
					// A map created only now cannot hold the name, so the cached lookup happens
					// only in the else branch.
					packageToPath = new HashMap();
				} else {
					apkFileName = (String) packageToPath.get(pluginName);
				}
				int i = 0;
				if (apkFileName == null) {
					// The scan starts from the first file and caches every package it parses, so
					// one miss fills the map for later calls. On a match it breaks with
					// apkFileName holding the full path; otherwise apkFileName is reset, so it
					// ends null when nothing matches. Example: with a.apk and b.apk where b
					// matches, a's entry is cached and cleared, then b breaks the loop.
					while (i < pluginFiles.length) {
						apkFileName = pluginDir + pluginFiles[i];
						String pkgName = getPackageNameFromApk(apkFileName);
						if (pkgName != null) {
							packageToPath.put(pkgName, apkFileName);
						}
						if (pkgName != null && pkgName.equals(pluginName)) {
							break;
						} else {
							apkFileName = null;
						}
						i++;
					}
				}

			}
			if (apkFileName != null) {
				try {

					Class<?>[] parameterTypes = new Class[1];
					parameterTypes[0] = String.class;

					// AssetManager's no-argument constructor and addAssetPath are reached by
					// reflection; adding the APK path makes that APK's resources visible through
					// the new manager.
					Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
					Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
					Object assetMag = assetMagCt.newInstance((Object[]) null);
					Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
							"addAssetPath", parameterTypes);
					assetMag_addAssetPathMtd.invoke(assetMag, apkFileName);
					Class<?> resCls = Resources.class;
					// The Resources constructor is looked up by the runtime classes of the
					// manager, metrics and configuration, so the plugin resources take the host's
					// display metrics and configuration.
					Constructor resCt = resCls.getConstructor(assetMag.getClass(), context
							.getResources().getDisplayMetrics().getClass(), context.getResources()
							.getConfiguration().getClass());
					result = (Resources) resCt.newInstance(assetMag, context.getResources()
							.getDisplayMetrics(), context.getResources().getConfiguration());
					// Only one plugin is cached: loading another name replaces both fields, and a
					// failed load leaves the previous pair as it was.
					pluginResources = result;
					loadedPluginName = pluginName;
					
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while building falls back to the host resources rather than
					// returning null.
					result = context.getResources();
				}
			} else {
				result = context.getResources();
			}
		}
		return result;
	}

	/**
	 * Name and Resources of the last plugin built without error; they are set together and checked
	 * together by the early return in getPluginResources.
	 */
	private static String loadedPluginName;
	private static Resources pluginResources;

	/**
	 * Returns the default name for a null path, or null when parsing throws. The result is also cached
	 * in packageToPath.
	 */
	public static String getPackageNameFromApk(String filePath) {
		// The literal is kept only for a null path; for any other path it is overwritten by a
		// cache hit, the parsed name, or null on failure.
		String pkgName = "com.gau.go.launcherex";
		if (filePath == null || filePath.length() < 0) {
			pkgName = "com.gau.go.launcherex";
		} else {
			boolean found = false;
			if (packageToPath != null) {
				// The map is keyed by package, so finding a path takes a linear scan of its
				// values; the first entry whose value equals filePath supplies the package.
				Set<Map.Entry> packageToPathSet = packageToPath.entrySet();
				Iterator it = packageToPathSet.iterator();
				while (it.hasNext()) {
					Map.Entry element = (Map.Entry) it.next();
					Object key = element.getKey();
					Object val = element.getValue();
					if (val != null) {
						if (((String) val).equals(filePath)) {
							pkgName = (String) key;
							found = true;
							break;
						}
					}
				}

			}
			if (packageToPath == null || !found) {
				try {

					Class<?>[] parameterTypes = new Class[1];
					parameterTypes[0] = String.class;

					// PackageParser is constructed by reflection with the archive path as its
					// single argument, and default DisplayMetrics are passed in place of real
					// screen metrics.
					Class<?> packgeParserCls = Class.forName("android.content.pm.PackageParser");
					Constructor<?> pkgparserCt = packgeParserCls.getConstructor(parameterTypes);
					Object pkgParser = pkgparserCt.newInstance(filePath);
					DisplayMetrics metrics = new DisplayMetrics();
					metrics.setToDefaults();

					final String PACKAGE_PARSER_PARSE_PACKAGE = "parsePackage";
					// Reflective lookup of parsePackage(File, String, DisplayMetrics, int). If the
					// platform lacks this signature, null is returned.
					Method mthd = packgeParserCls.getDeclaredMethod(PACKAGE_PARSER_PARSE_PACKAGE,
							File.class, String.class, DisplayMetrics.class, int.class);

					// The parse runs with flags 0. The returned package object's applicationInfo
					// field is then read reflectively to get packageName.
					Object pkgobj = mthd.invoke(pkgParser, new File(filePath), filePath, metrics, 0);
					Field pkgFld = pkgobj.getClass().getDeclaredField("applicationInfo");
					ApplicationInfo appInfo = (ApplicationInfo) pkgFld.get(pkgobj);

					Log.d("ANDROID_LAB", "pkg:" + appInfo.packageName + " uid=" + appInfo.uid);
					if (packageToPath == null) {
						packageToPath = new HashMap();
					}
					// A null package name is not cached, though it is still returned.
					if (appInfo.packageName != null) {
						packageToPath.put(appInfo.packageName, filePath);
					}
					pkgName = appInfo.packageName;
				} catch (Exception e) {
					e.printStackTrace();
					pkgName = null;
				}
			}
		}
		return pkgName;
	}

	/**
	 * Returns names, not paths, of the files in pluginDir accepted by PluginFileFilter, or null
	 * when the directory does not exist; callers treat null as no plugins.
	 */
	public static String[] listPluginFiles() {
		String[] result = null;
		File dirFile = new File(pluginDir);
		if (dirFile.exists()) {
			result = dirFile.list(new PluginFileFilter());
		}
		return result;
	}

}
