/*
 * One row of the folder edit list: the app it shows and whether its checkbox is ticked, read by
 * the adapter when it binds the row.
 */
package com.evrotia.go.mini.launcher.folder;

import com.evrotia.go.mini.launcher.data.AppInfo;

public class FolderEditItem {
	private AppInfo info;
	
	private boolean checked;
	
	public AppInfo getInfo() {
		return info;
	}

	public void setInfo(AppInfo info) {
		this.info = info;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
