/*
 * Click handler for a recommend view's more button; it calls IntentUtils.rateSidebarWidget with
 * that view's context and does nothing else.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.view.View;

import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * 推荐视图上更多按钮监听
 */
class MoreClickListener implements View.OnClickListener {

	private final PluginRecommendView view;

	MoreClickListener(PluginRecommendView v) {
		this.view = v;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.rateSidebarWidget(view.getContext());
	}

}
