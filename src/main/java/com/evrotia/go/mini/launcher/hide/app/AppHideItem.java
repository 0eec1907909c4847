/*
 * Wraps one AppInfo as a list row. Its checked flag starts from the app's hidden field and is
 * written back to it on every change; setAppInfo needs a non-null app.
 */
package com.evrotia.go.mini.launcher.hide.app;

import com.evrotia.go.mini.launcher.data.AppInfo;

/**
 * 隐藏应用列表中的一项
 * 
 */
public class AppHideItem {
	private AppInfo appInfo;

	private boolean checked;

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		if (appInfo.hidden) {
			this.checked = true;
		} else {
			this.checked = false;
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (appInfo != null) {
			appInfo.hidden = checked;
		}

	}

}
