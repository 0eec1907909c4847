/*
 * Runnable that applies ContentValues to a given content Uri, then stores the item in
 * LauncherModel.itemsById under the given id, replacing any earlier entry.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class ItemTitleUpdateTask implements Runnable {
	final ContentResolver resolver;
	final Uri uri;
	final ContentValues values;
	final long id;
	final ItemInfo item;

	ItemTitleUpdateTask(ContentResolver resolver, Uri uri, ContentValues values, long id,
			ItemInfo item) {
		this.resolver = resolver;
		this.uri = uri;
		this.values = values;
		this.id = id;
		this.item = item;
	}

	@Override
	public void run() {
		// Null selection and arguments mean the update covers whatever rows the Uri itself
		// addresses.
		resolver.update(uri, values, null, null);
		LauncherModel.itemsById.put(id, item);
	}
}
