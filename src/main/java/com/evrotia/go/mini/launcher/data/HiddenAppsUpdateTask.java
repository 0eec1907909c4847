/*
 * Applies a new set of hidden apps to the model. Each AppInfo in model.appsData.allApps gets its
 * hidden flag from whether its component is in hiddenApps, and the static
 * LauncherModel.sortedItems and favorites are adjusted to match. Hidden components are also pulled
 * out of folders, their icons are deleted and the apps are put back into installedApps. Folders
 * left empty are dropped from the model and database, and folders left with one item are notified.
 * The collected changes then go to loadListsAsync and insertHiddenApps, and a
 * HiddenAppsCallbackTask is posted last.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.hide.app.AppHideReturnBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HiddenAppsUpdateTask implements Runnable {

	final List hiddenApps;
	final Context context;
	final LauncherModel model;

	HiddenAppsUpdateTask(LauncherModel model, List hiddenApps, Context context) {
		this.model = model;
		this.hiddenApps = hiddenApps;
		this.context = context;
	}

	@Override
	public void run() {
		List<ContentValues> insertValues = new ArrayList<ContentValues>();
		List<ComponentName> removeSortItems = new ArrayList<ComponentName>();
		List<String> removeHideItems = new ArrayList<String>();
		// Hidden components are compared by their ComponentName.toString() form, the same string
		// form that sortedItems holds.
		List<String> componentNames = new ArrayList<String>();

		if (hiddenApps != null && hiddenApps.size() > 0) {
			int size = hiddenApps.size();
			for (int i = 0; i < size; i++) {
				AppHideReturnBean appHideReturnBean = (AppHideReturnBean) hiddenApps.get(i);
				if (appHideReturnBean != null) {
					ComponentName componentName = appHideReturnBean.getComponent();
					// Entries with no component or an empty package name are ignored.
					if (componentName != null
							&& !TextUtils.isEmpty(componentName.getPackageName())) {
						componentNames.add(componentName.toString());
					}
				}
			}

		}
		if (model.appsData.allApps != null && model.appsData.allApps.size() > 0) {
			ArrayList<AppInfo> allApps = model.appsData.allApps;
			int size2 = allApps.size();
			for (int i = 0; i < size2; i++) {
				AppInfo app = allApps.get(i);
				if (app != null && app.intent != null) {
					ComponentName component = app.intent.getComponent();
					if (component != null) {
						String packageName = component.getPackageName();
						String className = component.getClassName();
						if (componentNames != null
								&& componentNames.contains(component.toString())) {
							app.hidden = true;
							// A newly hidden component gets a row with a fresh id from the
							// provider's getNextId and isHide set to 1. One already in sortedItems
							// gets no second row.
							if (!LauncherModel.sortedItems.contains(component.toString())) {
								LauncherModel.sortedItems.add(component.toString());
								long nextId = model.app.getLauncherProvider().getNextId();
								ContentValues values = new ContentValues();
								values.put("_id", nextId);
								values.put("packageName", packageName);
								values.put("className", className);
								values.put("isHide", 1);
								insertValues.add(values);
							}
						} else {
							app.hidden = false;
							// A visible component that was in sortedItems is queued for removal by
							// component. Otherwise its package is dropped from favorites and
							// queued for removal by package name.
							if (LauncherModel.sortedItems.contains(component.toString())) {
								LauncherModel.sortedItems.remove(component.toString());
								removeSortItems.add(new ComponentName(packageName, className));
							} else {
								if (LauncherModel.favorites.contains(packageName)) {
									LauncherModel.favorites.remove(packageName);
									removeHideItems.add(packageName);
								}
							}
						}
					}
				}
			}
		}
		if (model.appsData.folders != null && model.appsData.folders.size() > 0) {
			List<FolderInfo> emptyFolder = new ArrayList<FolderInfo>();
			List<FolderInfo> singleItemFolder = new ArrayList<FolderInfo>();
			ArrayList<FolderInfo> folders = model.appsData.folders;
			int size3 = folders.size();
			for (int i = 0; i < size3; i++) {
				FolderInfo folder = folders.get(i);
				if (folder != null && folder.items != null) {
					// Matches are collected first and removed afterwards, since removing from
					// folder.items inside the index loop would shift entries past size4.
					List<ShortcutInfo> dragList = new ArrayList<ShortcutInfo>();
					ArrayList<ShortcutInfo> items = folder.items;
					int size4 = items.size();
					for (int j = 0; j < size4; j++) {
						ShortcutInfo shortcutInfo = items.get(j);
						ComponentName component = shortcutInfo.intent.getComponent();
						if (component != null) {
							String packageName = component.getPackageName();
							String className = component.getClassName();
							if (componentNames != null
									&& componentNames.contains(component.toString())) {
								dragList.add(shortcutInfo);
							}
						}
					}
					if (!dragList.isEmpty()) {
						folder.isAnimated = false;
						for (Iterator<ShortcutInfo> iterator = dragList.iterator(); iterator
								.hasNext();) {
							ShortcutInfo shortcut = iterator.next();
							try {
								folder.items.remove(shortcut);
								LauncherModel.deleteAppIcon(context, shortcut);
								AppInfo findAppByComponent = model
										.findAppByComponent(shortcut.intent.getComponent());
								// The app is added back to installedApps only if it is not already
								// there, even when it sat in several folders.
								if (!model.appsData.installedApps.contains(findAppByComponent))
									model.appsData.installedApps.add(findAppByComponent);
							} catch (Exception e) {
							}
						}
					}
					// Reached for every folder, so isAnimated ends true whether or not anything
					// was removed.
					folder.isAnimated = true;
					if (folder.items != null) {
						// Sizes are checked after removal. For example, a folder holding three
						// apps, two of them hidden, ends with one item and goes to
						// singleItemFolder.
						if (folder.items.isEmpty()) {
							emptyFolder.add(folder);
						} else if (folder.items.size() == 1) {
							singleItemFolder.add(folder);
						}
					} else {
						emptyFolder.add(folder);
					}
				}
			}
			// 处理空文件夹
			if (!emptyFolder.isEmpty()) {
				Iterator<FolderInfo> iterator = emptyFolder.iterator();
				while (iterator.hasNext()) {
					FolderInfo next = iterator.next();
					model.appsData.folders.remove(next);
					LauncherModel.deleteDbItem(context, next);
				}
			}
			// 处理只剩下一个图标的文件夹
			if (!singleItemFolder.isEmpty()) {
				Iterator<FolderInfo> iterator = singleItemFolder.iterator();
				while (iterator.hasNext()) {
					FolderInfo next = iterator.next();
					next.notifySingleItem();
				}
			}
		}
		// These run only after every list has been changed, and the callback is posted last.
		model.loadListsAsync(context, removeSortItems, removeHideItems);
		model.insertHiddenApps(context, insertValues);
		model.executor.post(new HiddenAppsCallbackTask(this));
	}

}
