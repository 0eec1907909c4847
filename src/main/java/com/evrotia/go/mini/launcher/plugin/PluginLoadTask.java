/*
 * Loads the plugin manager list in the background. onPreExecute shows the activity's loading view,
 * doInBackground builds the list, and onPostExecute hides the loading view and hands the list to
 * the adapter. The list holds the recommended items whose package is not installed, followed by
 * the plugins PluginRegistry finds. The sidebar widget plugin is placed at index 0, ahead of
 * everything else. The task reads and writes the activity's loadingView, pluginAdapter and
 * pluginListView fields directly.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.evrotia.go.mini.launcher.util.AppInfoUtils;

import java.util.ArrayList;

class PluginLoadTask extends AsyncTask {

	private final PluginManagerActivity activity;

	PluginLoadTask(PluginManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadPlugins(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		applyResult((ArrayList) result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.loadingView != null) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	protected ArrayList loadPlugins(Object... params) {
		Context context = activity.getApplicationContext();
		
		ArrayList<PluginItem> items = new ArrayList<PluginItem>();
		
		// 推荐的插件列表
		ArrayList<PluginItem> installeds = activity.parseRecommendConfig();

		// 去除已经安装的推荐应用
		if (installeds != null && !installeds.isEmpty()) {

			ArrayList<PluginItem> targets = new ArrayList<PluginItem>();
			// Installed items are collected first and removed after the loop, because removing
			// them inside the for-each would throw ConcurrentModificationException.
			for (PluginItem item : installeds) {
				if (item != null) {
					// 获取应用的包名
					String pkg = item.getKey();
					if (AppInfoUtils.isPackageInstalled(context, pkg)) {
						targets.add(item);
					}
				}
			}
			
			// 从所有应用中去除
			installeds.removeAll(targets);
		}
		
		if (installeds != null && !installeds.isEmpty()) {
			items.addAll(installeds);
		}

		ArrayList<PluginInfo> infos = PluginRegistry.getInstance(context).getAllPlugins();

		if (infos != null) {
			for (PluginInfo info : infos) {
				
				if (info != null) {
					PluginItem item = new PluginItem();
					item.setPluginBased(true);
					item.setInfo(info);

					if (info.getPackageName() != null &&
							info.getPackageName().equals("com.evrotia.go.mini.launcher.widget.sidebarwidget")) {
						// Index 0 puts the sidebar widget plugin ahead of both the recommendations
						// and the other plugins.
						items.add(0, item);
					} else
						items.add(item);
				}
			}
		}
		return items;
	}

	protected void applyResult(ArrayList result) {
		super.onPostExecute(result);
		
		if (activity.loadingView != null) {
			activity.loadingView.setVisibility(View.GONE);
		}
		
		// The list is applied only when both the adapter and the list view exist; otherwise the
		// result is dropped.
		if (activity.pluginAdapter != null && activity.pluginListView != null) {
			activity.pluginAdapter.setItems(result);
			activity.pluginAdapter.notifyDataSetChanged();
		}
	}

}
