/*
 * Click handler for a recommend view's install button; it opens the launcher settings screen with
 * argument 1, using that view's context.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.view.View;

import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * 推荐视图上的安装按钮监听
 */
class InstallClickListener implements View.OnClickListener {

	private final PluginRecommendView view;

	InstallClickListener(PluginRecommendView v) {
		this.view = v;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.openLauncherSettings(view.getContext(), 1);
	}

}
