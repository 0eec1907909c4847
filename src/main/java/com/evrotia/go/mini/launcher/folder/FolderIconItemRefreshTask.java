/*
 * A Runnable that calls FolderIcon.updateItem with the stored shortcut when it runs, so the update
 * can be deferred.
 */
package com.evrotia.go.mini.launcher.folder;

import com.evrotia.go.mini.launcher.data.ShortcutInfo;

class FolderIconItemRefreshTask implements Runnable {
	final FolderIcon icon;

	final ShortcutInfo item;

	FolderIconItemRefreshTask(FolderIcon icon, ShortcutInfo item) {
		this.icon = icon;
		this.item = item;
	}

	public void run() {
		icon.updateItem(item);
	}
}
