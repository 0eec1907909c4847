/*
 * Writes one row keyed by its action_id: a query decides whether the run updates the existing row
 * or inserts a new one.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

final class ActionUpsertTask implements Runnable {
	final ContentResolver resolver;
	final Uri uri;
	final ContentValues values;

	ActionUpsertTask(ContentResolver resolver, Uri uri, ContentValues values) {
		this.resolver = resolver;
		this.uri = uri;
		this.values = values;
	}

	@Override
	public void run() {
		int count = 0;
		String actionId = String.valueOf(values.getAsInteger("action_id"));
		// Only the row count matters here, so the query asks for just the action_id column; any
		// count above zero takes the update path.
		Cursor queryCursor = resolver.query(uri, new String[] {"action_id"},
				"action_id=?", new String[] {actionId}, null);
		if (queryCursor.getCount() > 0) {
			count = 1;
		}
		queryCursor.close();
		// With no values, nothing is written, though the query has already run.
		if (values.size() > 0) {
			if (count != 0) {
				resolver.update(uri, values,
						"action_id="
								+ values.getAsInteger("action_id"), null);
			} else {
				resolver.insert(uri, values);
			}
		}

	}

}
