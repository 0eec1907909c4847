/*
 * Handles a click on a plugin list row by reading the PluginItem stored as the clicked view's tag.
 * A plugin-based item whose package name differs from the saved one is written to the settings
 * under slider_bar_pkg, and then the activity closes. Any other item opens the market page for its
 * key.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * 插件点击监听
 */
class PluginClickListener implements View.OnClickListener {

	private final PluginManagerActivity activity;

	PluginClickListener(PluginManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();

		if (obj != null && obj instanceof PluginItem) {
			PluginItem tmpItem = (PluginItem) obj;
			if (tmpItem.isPluginBased()) {
				PluginInfo curInfo = tmpItem.getInfo();
				if (curInfo != null) {
					String newPackageName = curInfo.getPackageName();
					if (newPackageName != null && !TextUtils.isEmpty(newPackageName)) {
						LauncherSettings settings = LauncherSettings.getInstance();
						String oldPackageName = settings.pluginPackage;
						// Only a change is saved, so clicking the plugin that is already saved
						// does nothing and leaves the activity open.
						if (oldPackageName == null || TextUtils.isEmpty(oldPackageName) || !(oldPackageName
								.equals(newPackageName))) {
							ContentValues values = new ContentValues();
							values.put(
									"slider_bar_pkg",
									newPackageName);
							LauncherModel.insertSettingValues(activity.getApplicationContext(), values, true);
							activity.finish();
						}
					}
				}
			} else {
				// Items not backed by a plugin use their key as the package to open in the market.
				IntentUtils.openMarketApp(activity.getApplicationContext(), tmpItem.getKey());
			}
		}
	}
}
