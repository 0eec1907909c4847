/*
 * Deletes a folder's own row and every row whose container is the folder's id. It then drops the
 * folder and its children from the static model collections.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;

import java.util.Iterator;

final class FolderDeleteTask implements Runnable {
	final ContentResolver resolver;
	final FolderInfo folder;

	FolderDeleteTask(ContentResolver resolver, FolderInfo folder) {
		this.resolver = resolver;
		this.folder = folder;
	}

	@Override
	public void run() {
		resolver.delete(FavoritesContract.favoriteUri(folder.id, false),
				null, null);

		LauncherModel.itemsById.remove(folder.id);
		LauncherModel.dbItemsById.remove(folder.id);
		// These two calls pass the folder object itself, not its id.
		LauncherModel.pendingItemsById.remove(folder);
		LauncherModel.allApps.remove(folder);

		String deleteStr = "container="
				+ folder.id;
		resolver.delete(FavoritesContract.uri, deleteStr, null);

		Iterator iterator = folder.items.iterator();
		while (iterator.hasNext()) {
			// Every child must be a ShortcutInfo, or the cast throws partway through the cleanup.
			ShortcutInfo childItem = (ShortcutInfo) iterator.next();
			LauncherModel.itemsById.remove(childItem.id);
			LauncherModel.pendingItemsById.remove(childItem);
		}
	}
}
