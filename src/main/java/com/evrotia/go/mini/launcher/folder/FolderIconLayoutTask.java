/*
 * A Runnable that applies the stored LinearLayout parameters to the FolderIcon's content view, so
 * the layout change can be posted to run later.
 */
package com.evrotia.go.mini.launcher.folder;

import android.widget.LinearLayout;

class FolderIconLayoutTask implements Runnable {
	final FolderIcon icon;

	final LinearLayout.LayoutParams params;

	FolderIconLayoutTask(FolderIcon icon, LinearLayout.LayoutParams params) {
		this.icon = icon;
		this.params = params;
	}

	public void run() {
		icon.contentView.setLayoutParams(params);
	}
}
