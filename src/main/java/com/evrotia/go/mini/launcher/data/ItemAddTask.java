/*
 * Inserts a launcher item's row through either the workspace-notifying favorites URI or the plain
 * one, then registers the item in the static model collections according to its type. The
 * duplicate-id check runs after the insert, so a duplicate id throws with the new row already
 * written. Type 5 items also get a second row in the go-widget table, and their instanceId is set
 * to itemId.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.evrotia.go.mini.widget.gowidget.GoWidgetUris;

final class ItemAddTask implements Runnable {
	final ContentResolver resolver;
	final boolean toWorkspace;
	final ContentValues values;
	final ItemInfo item;
	final long itemId;

	ItemAddTask(ContentResolver resolver, boolean toWorkspace,
			ContentValues values, ItemInfo item, long itemId) {
		this.resolver = resolver;
		this.toWorkspace = toWorkspace;
		this.values = values;
		this.item = item;
		this.itemId = itemId;
	}

	@Override
	public void run() {
		// result is tested only for type 5, where a null URI skips the widget-table row.
		Uri result = resolver.insert(
				toWorkspace ? FavoritesContract.notifyUri
						: FavoritesContract.uri, values);
		if (LauncherModel.itemsById.containsKey(item.id)) {
			throw new RuntimeException(
					"Error: ItemInfo id ("
							+ item.id
							+ ") passed to addItemToDatabase already exists."
							+ item.toString());
		}
		LauncherModel.itemsById.put(item.id, item);
		// Types 2, 4 and 5 are cast to FolderInfo, AppWidgetInfo and GoWidgetInfo, so item
		// must be of that class.
		switch (item.itemType) {
			case 2: {
				LauncherModel.dbItemsById.put(item.id, (FolderInfo) item);
			}
			// a folder is also tracked like a shortcut below
			case 0:
			case 1:
				if (item.container == -100 || item.container == -101) {
					LauncherModel.allApps.add(item);
				}
				break;
			case 4: {
				LauncherModel.workspaceItems.add((AppWidgetInfo) item);
				break;
			}
			// Even when the insert returned null, the item still gets instanceId and joins
			// shortcutItems.
			case 5: {
				if (result != null) {
					ContentValues values = new ContentValues();
					if (item instanceof GoWidgetInfo) {
						GoWidgetInfo info = ((GoWidgetInfo) item);
						// itemId becomes the widget row's _id and later the item's instanceId,
						// while favoriteid points back to the favorites row through item.id.
						values.put("_id", itemId);
						values.put("favoriteid", info.id);
						values.put("widgetid", info.appWidgetId);
						values.put("layout", info.label);
						values.put("package", info.providerPackage);
						values.put("classname", info.providerClass);
						values.put("type", info.spanY);
						values.put("themeid", info.spanX);
						values.put("prototype", info.minWidth);
						values.put("entry", info.minHeight);
						values.put("configActivty", info.description);
						values.put("longkeyConfigActivty", info.previewImage);
						resolver.insert(
								toWorkspace ? GoWidgetUris.notifyUri
										: GoWidgetUris.uri,
								values);
					}
				}
				((GoWidgetInfo) item).instanceId = itemId;
				LauncherModel.shortcutItems.add((GoWidgetInfo) item);
				break;
			}
		}
	}
}
