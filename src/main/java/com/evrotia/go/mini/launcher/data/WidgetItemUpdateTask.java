/*
 * Rewrites a go-widget item: updates its favorites row, replaces any model object registered under
 * the same id, then inserts a new go-widget table row and registers the item again. The passed
 * item must be a GoWidgetInfo, and the cast comes only after the favorites update and the map
 * changes.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.evrotia.go.mini.widget.gowidget.GoWidgetUris;

final class WidgetItemUpdateTask implements Runnable {
	final ItemInfo item;
	final ContentResolver resolver;
	final ContentValues values;
	final long itemId;
	final boolean isWidgetTable;

	WidgetItemUpdateTask(ItemInfo item, ContentResolver resolver,
			ContentValues values, long itemId, boolean isWidgetTable) {
		this.item = item;
		this.resolver = resolver;
		this.values = values;
		this.itemId = itemId;
		this.isWidgetTable = isWidgetTable;
	}

	@Override
	public void run() {
		Uri result = FavoritesContract.favoriteUri(item.id, false);
		resolver.update(result, values, null, null);
		// The old object is taken out of every collection by identity before the new one is stored
		// under item.id.
		if (LauncherModel.itemsById.containsKey(item.id)) {
			ItemInfo widgetItem =
					(ItemInfo) LauncherModel.itemsById.remove(item.id);
			if (widgetItem != null) {
				LauncherModel.pendingItemsById.remove(widgetItem);
				LauncherModel.allApps.remove(widgetItem);
				LauncherModel.workspaceItems.remove(widgetItem);
				LauncherModel.shortcutItems.remove(widgetItem);
			}
			LauncherModel.dbItemsById.remove(item.id);
		}
		LauncherModel.itemsById.put(item.id, item);
		// This local shadows the values field: the field went to the favorites update, and this
		// one fills the widget row, with itemId as its _id.
		ContentValues values = new ContentValues();
		GoWidgetInfo info = ((GoWidgetInfo) item);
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
		// isWidgetTable picks the notifying widget URI or the plain one.
		resolver.insert(isWidgetTable ? GoWidgetUris.notifyUri
				: GoWidgetUris.uri, values);
		((GoWidgetInfo)item).instanceId = itemId;
		LauncherModel.shortcutItems.add((GoWidgetInfo) item);
	}
}
