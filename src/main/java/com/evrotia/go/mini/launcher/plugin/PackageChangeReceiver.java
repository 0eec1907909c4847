package com.evrotia.go.mini.launcher.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the plugin list when a package is added, changed or removed: an installed plugin moves
 * from the recommended items to the installed ones, and back when it is removed.
 */
class PackageChangeReceiver extends BroadcastReceiver {

	final PluginManagerActivity activity;

	PackageChangeReceiver(PluginManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// PluginManagerActivity registers it for these three actions only.
		activity.loadRecommendConfig();
	}
}
