/*
 * Keeps the launcher's in-memory app lists in step with installed packages. Each launchable
 * activity becomes an AppInfo in allApps, visibleApps and installedApps. Package events move
 * entries into removedApps or updatedApps, and the IconCache entry for each component is refreshed
 * or dropped. loadPackageApps, removePackageApps and updatePackageApps each work on one package:
 * the first and last query the package manager for its MAIN/LAUNCHER activities and reconcile
 * allApps against the result, calling addApp for new components. Removing an app also takes it out
 * of recentApps, installedApps and the first folder in folders that holds it.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.format.DateUtils;

import com.evrotia.go.mini.launcher.theme.AppAddedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本类管理了所有应用信息列表<br>
 */
class AppListManager {

	/**
	 * 保存所有activity
	 */
	public ArrayList allApps = new ArrayList(42);
	public ArrayList visibleApps = new ArrayList(42);
	public ArrayList removedApps = new ArrayList();
	public ArrayList updatedApps = new ArrayList();
	public ArrayList installedApps = new ArrayList();
	public ArrayList recentApps = new ArrayList();
	public ArrayList pendingApps = new ArrayList();
	/**
	 * 保存文件夹信息，便于软件卸载时处理
	 */
	public ArrayList folders = new ArrayList();

	/**
	 * Icon cache written when apps are added with a listener, and cleared for each component that
	 * leaves allApps.
	 */
	private IconCache model;

	/**
	 * 构造函数
	 */
	public AppListManager(IconCache model) {
		this.model = model;
	}

	/**
	 * 添加单个应用信息到列表
	 */
	public void addApp(AppInfo item) {
		// Duplicates are detected by componentName against allApps only, so adding the same
		// component twice changes no list.
		if (!containsComponent(allApps, item.componentName)) {
			// An app counts as recent when it was installed less than a day ago; see
			// isRecentlyInstalled.
			if (isRecentlyInstalled(item)) {
				recentApps.add(item);
			}
			allApps.add(item);
			visibleApps.add(item);
			installedApps.add(item);
		}
	}

	/**
	 * 清空全部信息
	 */
	public void clearAll() {
		// pendingApps and folders are not touched here.
		allApps.clear();
		installedApps.clear();
		visibleApps.clear();

		removedApps.clear();
		updatedApps.clear();
		recentApps.clear();
	}

	/**
	 * 加载某个程序包内的全部activity信息
	 */
	public void loadPackageApps(Context context, String packageName, AppAddedListener listener) {
		// queryLauncherActivities returns an empty list instead of null, and an empty result
		// leaves every list unchanged.
		List apps = queryLauncherActivities(context, packageName);
		if (apps.size() > 0) {
			Iterator i = apps.iterator();
			while (i.hasNext()) {
				final ResolveInfo info = (ResolveInfo) i.next();
				if (listener != null) {
					final AppInfo applicationInfo = new AppInfo(context.getPackageManager(), info,
							model, null);
					// The listener is told and the cache entry written before addApp, so both
					// happen even when addApp drops the item as a duplicate component.
					listener.onAppAdded(applicationInfo);
					model.updateCacheEntry(applicationInfo.intent.getComponent(),
							applicationInfo.iconBitmap, applicationInfo.title.toString());
					addApp(applicationInfo);
				} else {
					final AppInfo applicationInfo = new AppInfo(context.getPackageManager(), info,
							model, null);
					addApp(applicationInfo);
				}
			}
		}
	}

	/**
	 * 卸载应用时从allApps中删除应用信息
	 */
	public void removePackageApps(String packageName) {
		final List allAppsList = allApps;
		final int total = allAppsList.size();

		// Walking from the end keeps the indices of unvisited entries valid while
		// allAppsList.remove(i) shifts later entries down.
		for (int i = total - 1; i >= 0; i--) {
			final AppInfo item = (AppInfo) allAppsList.get(i);
			ComponentName component = item.intent.getComponent();
			String pkg = component.getPackageName();

			if (packageName.equals(pkg)) {
				recentApps.remove(item);
				installedApps.remove(item);
				// Only the first folder that contains the component loses it.
				removeAppFromFolders(folders, item);
				removedApps.add(item);
				allAppsList.remove(i);
				model.removeCacheEntry(component);
			}
		}
	}

	/**
	 * Stops at the first folder whose items contain the component. isAnimated is switched off
	 * around onPackageRemoved and back on afterwards.
	 */
	public void removeAppFromFolders(ArrayList folders, AppInfo item) {
		if (folders != null && !folders.isEmpty()) {
			for (Object object : folders) {
				FolderInfo folderInfo = (FolderInfo) object;
				if (folderInfo.containsComponent(item.intent.getComponent())) {
					folderInfo.isAnimated = false;
					folderInfo.onPackageRemoved(item);
					folderInfo.isAnimated = true;
					return;
				}
			}
		}
	}

	/**
	 * 更新某个程序包 从allApps中删除旧应用信息并重新加入新数据
	 */
	public void updatePackageApps(Context context, String packageName, AppAddedListener listener) {
		final List matches = queryLauncherActivities(context, packageName);

		// While the package still has launcher activities, it is reconciled in two passes: entries
		// whose activity vanished are dropped, then each current activity is added or refreshed.
		if (matches.size() > 0) {
			final int total = allApps.size();
			for (int i = total - 1; i >= 0; i--) {
				AppInfo item = (AppInfo) allApps.get(i);
				ComponentName component = item.intent.getComponent();
				String pkg = component.getPackageName();

				if (packageName.equals(pkg)) {
					// Matching is by class name only, since every entry reaching here already has
					// this package name.
					if (!containsActivity(matches, component)) {
						removedApps.add(item);
						recentApps.remove(item);
						installedApps.remove(item);
						removeAppFromFolders(folders, item);
						model.removeCacheEntry(component);
						allApps.remove(i);
					}
				}
			}
			final int infoCount = matches.size();
			for (int i = 0; i < infoCount; i++) {
				final ResolveInfo info = (ResolveInfo) matches.get(i);
				// findApp matches on intent components, while addApp deduplicates on the
				// componentName field.
				final AppInfo item = findApp(info.activityInfo.applicationInfo.packageName,
						info.activityInfo.name);
				if (item == null) {
					if (listener != null) {
						final AppInfo applicationInfo = new AppInfo(context.getPackageManager(),
								info, model, null);
						listener.onAppAdded(applicationInfo);
						addApp(applicationInfo);
						model.updateCacheEntry(applicationInfo.intent.getComponent(),
								applicationInfo.iconBitmap, applicationInfo.title.toString());
					} else {
						final AppInfo applicationInfo = new AppInfo(context.getPackageManager(),
								info, model, null);
						addApp(applicationInfo);
					}
					continue;
				}
				// Entries with a custom icon keep their cached icon and info, but still land in
				// updatedApps.
				if (!item.hasCustomIcon()) {
					// Refresh the cached entry for this activity
					model.removeCacheEntry(item.componentName);
					model.fillItemInfo(item, info, null);

					if (listener != null) {
						listener.onAppAdded(item);
						model.updateCacheEntry(item.intent.getComponent(), item.iconBitmap,
								item.title.toString());
					}
				}
				updatedApps.add(item);
			}
		} else {
			// Remove all activities under the package name.
			final int count = allApps.size();
			for (int i = count - 1; i >= 0; i--) {
				AppInfo item = (AppInfo) allApps.get(i);
				ComponentName component = item.intent.getComponent();
				String pkg = component.getPackageName();
				if (packageName.equals(pkg)) {
					removedApps.add(item);
					recentApps.remove(item);
					installedApps.remove(item);
					removeAppFromFolders(folders, item);
					model.removeCacheEntry(component);
					allApps.remove(i);
				}
			}
		}
	}

	/**
	 * 读取应用信息
	 */
	private static List queryLauncherActivities(Context context, String packageName) {
		// A MAIN/LAUNCHER intent restricted to one package resolves to that package's launcher
		// activities. A null result becomes an empty list, so callers can call size() directly.
		final PackageManager packageManager = context.getPackageManager();

		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setPackage(packageName);

		final List apps = packageManager.queryIntentActivities(mainIntent, 0);
		return apps != null ? apps : new ArrayList();
	}

	private static boolean containsActivity(final List matches, ComponentName component) {
		final String clzName = component.getClassName();
		for (Object object : matches) {
			ResolveInfo activity = (ResolveInfo) object;
			if (activity.activityInfo.name.equals(clzName)) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsComponent(ArrayList list, ComponentName componentName) {
		final int total = list.size();
		for (int i = 0; i < total; i++) {
			AppInfo applicationInfo = (AppInfo) list.get(i);
			if (applicationInfo.componentName.equals(componentName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear scan that returns the first app whose intent component matches both names, or null.
	 */
	private AppInfo findApp(String packageName, String activityName) {
		for (Object object : allApps) {
			AppInfo app = (AppInfo) object;
			ComponentName component = app.intent.getComponent();
			String pkg = component.getPackageName();
			String app_name = component.getClassName();
			if (packageName.equals(pkg) && activityName.equals(app_name)) {
				return app;
			}
		}
		return null;
	}

	public boolean isRecentlyInstalled(AppInfo item) {
		// Example: an app installed three hours ago gives 10,800,000 ms, below DAY_IN_MILLIS of
		// 86,400,000, so the result is true. A firstInstallTime in the future gives a negative
		// difference and is also true.
		return (Long.valueOf(System.currentTimeMillis()) - item.firstInstallTime) < DateUtils.DAY_IN_MILLIS;
	}
}
