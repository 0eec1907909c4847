/*
 * Deletes an item's row at the given URI, plus its go-widget row when the item is a GoWidgetInfo.
 * It then removes the item from the collection chosen by its type and from both item maps.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.net.Uri;

import com.evrotia.go.mini.widget.gowidget.GoWidgetUris;

final class ItemDeleteTask implements Runnable {
	final ContentResolver resolver;
	final Uri uri;
	final ItemInfo item;

	ItemDeleteTask(ContentResolver resolver, Uri uri, ItemInfo item) {
		this.resolver = resolver;
		this.uri = uri;
		this.item = item;
	}

	@Override
	public void run() {
		resolver.delete(uri, null, null);
		// The widget row is found by instanceId, not by the favorites id.
		if (item instanceof GoWidgetInfo) {
			Uri goWidgetUri =
					GoWidgetUris.goWidgetUri(((GoWidgetInfo)item).instanceId, false);
			resolver.delete(goWidgetUri, null, null);
		}
		switch (item.itemType) {
			case 0:
			case 1:
				LauncherModel.allApps.remove(item);
				break;
			case 2:
				LauncherModel.dbItemsById.remove(item.id);
				LauncherModel.allApps.remove(item);
				break;
			case 4:
				LauncherModel.workspaceItems.remove((AppWidgetInfo) item);
				break;
			case 5:
				LauncherModel.shortcutItems.remove((GoWidgetInfo) item);
				break;
		}
		// These two removals run for every type, including the types the switch leaves out.
		LauncherModel.itemsById.remove(item.id);
		LauncherModel.pendingItemsById.remove(item);
	}
}
