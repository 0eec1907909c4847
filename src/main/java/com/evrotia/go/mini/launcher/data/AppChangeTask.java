/*
 * Applies a batch of package changes to the model's app data, then queues UI binding work. run
 * filters the packages and, holding model.dbLock, loads (action 1), updates (action 2) or removes
 * (actions 3 and 4) each package's apps. It then takes the visibleApps, removedApps and
 * updatedApps lists that appsData filled, putting an empty list in each place. Outside the lock it
 * posts Bind tasks to model.executor, each holding the callbacks read here, and may queue the
 * default theme on the worker thread. With no callbacks it logs and returns before posting
 * anything.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;
import com.evrotia.go.mini.launcher.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

class AppChangeTask implements Runnable {

	final LauncherModel model;
	/**
	 * Kind of change: 1 loads, 2 updates, 3 and 4 remove; 4 also keeps the removed apps' stored
	 * icons.
	 */
	int action;
	/**
	 * Unfiltered names as given; the loops use a filtered copy, but the clock-widget check,
	 * BindPackagesTask and the theme check read this array.
	 */
	String[] packages;
	

	public AppChangeTask(final LauncherModel model, final int action, final String[] packages) {
		this.model = model;
		this.action = action;
		this.packages = packages;
	}
	
	@Override
	public void run() {
		Context context = this.model.app;
		ArrayList<AppInfo> addedApps = null;
		ArrayList<AppInfo> longerPeriodsApps = null;
		ArrayList<AppInfo> removedApps = null;
		// Only the names left after the model's theme filter reach the switch; N counts those.
		String[] pkgs = this.model.filterThemePackages(context, this.packages);
		final int N = pkgs.length;
		
		// Code that also locks dbLock sees either none or all of this batch's changes and list
		// swaps.
		synchronized (model.dbLock) {
			switch (this.action) {
				case 1:
					for (int i = 0; i < N; i++) {
				        if(!this.model.useThemeIcons) {
				            this.model.appsData.loadPackageApps(context, pkgs[i], null);
				        } else {
				            this.model.appsData.loadPackageApps(context, pkgs[i], this.model.iconCache);
				        }
				    }
				    break;
				case 2:
					for (int i = 0; i < N; i++) {
		                if(!this.model.useThemeIcons) {
		                    this.model.appsData.updatePackageApps(context, pkgs[i], null);
		                } else {
		        		    this.model.appsData.updatePackageApps(context, pkgs[i], this.model.iconCache);
		                }
					}
				break;
				case 3:
				case 4:
					for (int i = 0; i < N; i++) {
						this.model.appsData.removePackageApps(pkgs[i]);
					}
				break;
			}
			
			// Swapping in a new list hands this batch's entries to the bind tasks; later additions
			// go to the fresh list. An empty list leaves addedApps null, so nothing is bound.
			if (model.appsData.visibleApps.size() > 0) {
				addedApps = model.appsData.visibleApps;
				model.appsData.visibleApps = new ArrayList<AppInfo>();
			}
			
			if (model.appsData.removedApps.size() > 0) {
				removedApps = model.appsData.removedApps;
				model.appsData.removedApps = new ArrayList<AppInfo>();
				List<ComponentName> removedComponents = new ArrayList<ComponentName>();
				List<String> removedPackages = new ArrayList<String>();
				// Each removed app drops its icon cache entry, then leaves sortedItems by its
				// component string or, only if absent there, favorites by its package name.
				for (AppInfo info : removedApps) {
					this.model.iconProvider.removeCacheEntry(info.intent.getComponent());
					
					// An exception skips the list bookkeeping for that one app and the loop goes
					// on.
					try {
						String className = info.intent.getComponent().getClassName();
						String packageName = info.intent.getComponent().getPackageName();
						if (LauncherModel.sortedItems.contains(info.intent.getComponent().toString())) {
							LauncherModel.sortedItems.remove(info.intent.getComponent().toString());
							removedComponents.add(new ComponentName(packageName, className));
						} else if (LauncherModel.favorites.contains(packageName)) {
							LauncherModel.favorites.remove(packageName);
							removedPackages.add(packageName);
						}
						
					} catch (Exception ex) {
						
					}
				}

				// Runs once any app was removed, even if both lists stayed empty.
				model.loadListsAsync(context, removedComponents,  removedPackages);
			}
			
			if (model.appsData.updatedApps.size() > 0) {
				longerPeriodsApps = model.appsData.updatedApps;
				model.appsData.updatedApps = new ArrayList<AppInfo>();
			}
		}
		
		// Every bind task posted below holds this instance; those that re-check callbacksRef do
		// nothing if the callbacks have changed by the time they run.
		final LauncherCallbacks callbacks = this.model.callbacksRef != null ? this.model.callbacksRef.get() : null;
		if (callbacks == null) {			
			Log.w("Launcher.Model", "Nobody to tell about the new app.  Launcher is probably loading.");
			return;
		}
		// Only the first package is checked for the clock widget
		if ((addedApps != null || action == 1) && this.packages != null) {
			pkgs = this.packages;
			if (pkgs.length > 0) {
				String pkg = pkgs[0];
				if ("com.gau.go.launcherex.gowidget.clockwidget".equals(pkg)){
					this.model.executor.post(new BindPackageNameTask(AppChangeTask.this, callbacks, pkg));
				}
			}
		}
		if (addedApps != null ) {
			this.model.executor.post(new BindAppsUpdatedTask(AppChangeTask.this, callbacks, addedApps));
			final PluginRegistry pl = PluginRegistry.getInstance(context);
			if (pl.hasInstalledPlugin(addedApps)) {
				final PluginInfo pi = pl.getSelectedPlugin();
				if (pi != null) {
					this.model.executor.post(new BindInstalledPluginTask(AppChangeTask.this, callbacks, pl, pi));
				}
			}
		}
		if (longerPeriodsApps != null) {
			this.model.executor.post(new BindWidgetsTask(AppChangeTask.this, callbacks, longerPeriodsApps));
			final PluginRegistry pl = PluginRegistry.getInstance(context);
			if (pl.hasSelectedPlugin(longerPeriodsApps)) {
				final PluginInfo pi = pl.getSelectedPlugin();
				if (pi != null) {
					this.model.executor.post(new BindUpdatedPluginTask(AppChangeTask.this, callbacks, pl, pi));
				}
			}
		}
		if (removedApps != null) {
			// Action 4 removes without marking the removal permanent, so those apps keep their rows.
			boolean permanent = this.action != 4;
			// Stored icons are deleted only for permanent removals; for action 4 the loop does
			// nothing.
			for (AppInfo info : removedApps) {
				if (permanent) {
					LauncherModel.deleteAppIcon(context, info);
				}
			}
			
			this.model.executor.post(new BindAppsTask(AppChangeTask.this, callbacks, removedApps, permanent));
			final PluginRegistry pl = PluginRegistry.getInstance(context);
			// If the removed apps include the selected plugin, rebind it while the registry still
			// reports a selected plugin, otherwise clear plugin bindings.
			if (pl.containsSelectedPlugin(removedApps)) {
				final PluginInfo pi = pl.getSelectedPlugin();
				if (pi != null) {
					this.model.executor.post(new BindUpdatedPluginTask(AppChangeTask.this, callbacks, pl, pi));
				} else {
					this.model.executor.post(new ClearBindingsTask(AppChangeTask.this, callbacks, pl));
				}
			}
		}
		// Action 3 that removed no known apps still passes the raw package list to the UI.
		if (this.action == 3 && removedApps == null) {
			this.model.executor.post(new BindPackagesTask(AppChangeTask.this, callbacks));
		}
		// Posted after the other bind tasks of this run, so onFinishLoading follows them if the
		// executor keeps posting order.
		this.model.executor.post(new BindFinishLoadingTask(AppChangeTask.this, callbacks));
		
		// The data listener is looked up apart from the launcher callbacks and may be null; the
		// task checks it again when it runs.
		AppDataListener bindCallbacks = this.model.bindCallbacksRef != null ? model.bindCallbacksRef.get() : null;
		this.model.executor.post(new NotifyDataListenerTask(AppChangeTask.this, bindCallbacks));

		// Check for if the current theme was updated or removed,
		// then set the default theme
		if ((action == 2 || action == 3) && packages.length > 0) {
			boolean isEnabledApk = false;
			String curPkgName = packages[0];
			// Only packages[0] is compared; for action 2 the theme is kept while that package is
			// still enabled, and NameNotFoundException leaves isEnabledApk false, so the default
			// theme is applied.
			if (curPkgName.equals(ThemeManager.getCurrentThemePackage(this.model.app))) {
				if (action == 2) {
					try {
						PackageInfo info;
						PackageManager pm = context.getPackageManager();
						info = pm.getPackageInfo(curPkgName, 0);
						isEnabledApk = info.applicationInfo.enabled;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (action == 3 || ( action == 2 && !isEnabledApk)) {
					// Queued on the worker thread, not on the executor used for binding.
					LauncherModel.runOnWorkerThread(new ApplyDefaultThemeTask(AppChangeTask.this));
				}
			}
		}
	}
}
