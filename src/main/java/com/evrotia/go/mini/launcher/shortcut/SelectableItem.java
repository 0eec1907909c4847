/*
 * One picker row: an app paired with its own checked flag. The activity and adapter toggle that
 * flag without touching the app's checked field.
 */
package com.evrotia.go.mini.launcher.shortcut;

import com.evrotia.go.mini.launcher.data.AppInfo;

public class SelectableItem {
	
	public AppInfo getApp() {
		return app;
	}
	public void setApp(AppInfo app) {
		this.app = app;
	}
	
	private AppInfo app;
	private boolean checked;

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param selected
	 *            the checked to set
	 */
	public void setChecked(boolean selected) {
		this.checked = selected;
	}

}
