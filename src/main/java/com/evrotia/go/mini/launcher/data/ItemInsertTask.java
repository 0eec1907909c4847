/*
 * Inserts one item's values through a ContentResolver, then registers the item in LauncherModel's
 * static collections so the in-memory model follows the database. An id already present in
 * itemsById raises a RuntimeException.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

final class ItemInsertTask implements Runnable {
	final ContentResolver resolver;
	final boolean favorites;
	final ContentValues values;
	final ItemInfo item;

	ItemInsertTask(ContentResolver resolver, boolean favorites, ContentValues values, ItemInfo item) {
		this.resolver = resolver;
		this.favorites = favorites;
		this.values = values;
		this.item = item;
	}

	@Override
	public void run() {
		// favorites picks which of the two contract URIs receives the row.
		resolver.insert(favorites ? FavoritesContract.notifyUri
				: FavoritesContract.uri, values);
		if (LauncherModel.itemsById.containsKey(item.id)) {
			throw new RuntimeException("Error: ItemInfo id (" + item.id + ") passed to " +
					"addItemToDatabase already exists." + item.toString());
		}
		LauncherModel.itemsById.put(item.id, item);
		// Type 2 is also recorded in dbItemsById as a FolderInfo before falling into the handling
		// shared with types 0 and 1. Type 4 goes to workspaceItems, and any other type is only in
		// itemsById.
		switch (item.itemType) {
		case 2:
			LauncherModel.dbItemsById.put(item.id, (FolderInfo) item);
			// falls through: folders are also kept with the other items
		case 0:
		case 1:
			// Only items whose container is exactly -100 or -101 are added to allApps; other
			// containers are tracked by id alone.
			if (item.container == -100L ||
					item.container == -101L) {
				LauncherModel.allApps.add(item);
			}
			break;
		case 4:
			LauncherModel.workspaceItems.add((AppWidgetInfo) item);
			break;
		default:
			break;
		}
	}
}
