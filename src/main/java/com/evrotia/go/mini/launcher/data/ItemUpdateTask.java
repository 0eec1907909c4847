/*
 * Writes new values to an item's row, then keeps allApps in step with where the model's copy of
 * the item now sits. The lookup uses itemId, so the model's object decides membership even when
 * the passed item is a different instance.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class ItemUpdateTask implements Runnable {
	final ContentResolver resolver;
	final Uri uri;
	final ContentValues values;
	final long itemId;
	final ItemInfo item;
	final String caller;

	ItemUpdateTask(ContentResolver resolver, Uri uri, ContentValues values,
			long itemId, ItemInfo item, String caller) {
		this.resolver = resolver;
		this.uri = uri;
		this.values = values;
		this.itemId = itemId;
		this.item = item;
		this.caller = caller;
	}

	@Override
	public void run() {
		resolver.update(uri, values, null, null);
		ItemInfo modelItem = null;
		if (LauncherModel.itemsById != null) {
			modelItem = (ItemInfo) LauncherModel.itemsById.get(itemId);
		}
		if (item != modelItem) {
			new StringBuilder().append("item: ")
					.append(item != null ? item.toString() : "null")
					.append("modelItem: ")
					.append(modelItem != null ? modelItem.toString() : "null")
					.append("Error: ItemInfo passed to ").append(caller)
					.append(" doesn't match original").toString();
		}
		if (LauncherModel.allApps == null || modelItem == null) {
			return;
		}
		// A container of -100 or -101 means membership: a model item moved from one of them into
		// container 12 is removed, and moving it back re-adds it once, thanks to the contains
		// check.
		if (modelItem.container == -100 || modelItem.container == -101) {
			if (!LauncherModel.allApps.contains(modelItem)) {
				LauncherModel.allApps.add(modelItem);
			}
		} else {
			LauncherModel.allApps.remove(modelItem);
		}
	}
}
