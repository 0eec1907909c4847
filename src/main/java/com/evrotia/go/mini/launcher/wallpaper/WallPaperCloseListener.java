/*
 * Click handler that finishes the wallpaper management activity it holds, for use on a close
 * control.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.view.View;

/**
 * 
 * <br>
 * 类描述:关闭壁纸管理程序
 */
class WallPaperCloseListener implements View.OnClickListener {
	/**
	 * 壁纸管理Activity
	 */
	final WallPaperManageActivity activity;

	WallPaperCloseListener(WallPaperManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
