/*
 * Click handler that opens the launcher settings screen through IntentUtils with argument 1, then
 * finishes the owning plugin manager activity.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.view.View;

import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * 退出按钮监听
 */
class ExitClickListener implements View.OnClickListener {
	private final PluginManagerActivity activity;

	ExitClickListener(PluginManagerActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.openLauncherSettings(activity.getApplicationContext(), 1);
		
		activity.finish();
	}

}
