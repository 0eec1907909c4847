/*
 * Content provider over the launcher's SQLite database. QueryArgs turns each URI into a table plus
 * an optional where clause and arguments, and query, insert, bulkInsert, update and delete run
 * against dbHelper's writable database. Writes that change rows send a change notification for the
 * URI unless its notify parameter says otherwise. onCreate registers the provider with
 * LauncherApplication, and the id getters expose dbHelper's next-id counters.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.LauncherApplication;

public class LauncherProvider extends ContentProvider {

	private LauncherDatabaseHelper dbHelper;
	/**
	 * content://com.evrotia.go.mini.launcher.settings/appWidgetReset
	 */
	public static final Uri APP_WIDGET_RESET_URI = Uri
			.parse("content://com.evrotia.go.mini.launcher.settings/appWidgetReset");

	@Override
	public boolean onCreate() {
		dbHelper = new LauncherDatabaseHelper(getContext());
		((LauncherApplication) getContext().getApplicationContext()).setLauncherProvider(this);
		return true;
	}

	@Override
	public String getType(Uri uri) {
		QueryArgs qa = new QueryArgs(uri, null, null);
		// A URI that yields no where clause gets the dir type; one that yields a where clause gets
		// the item type.
		if (TextUtils.isEmpty(qa.where)) {
			return "vnd.android.cursor.dir/" + qa.table;
		} else {
			return "vnd.android.cursor.item/" + qa.table;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		QueryArgs qa = new QueryArgs(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(qa.table);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor result = qb.query(db, projection, qa.where, qa.args, null, null, sortOrder);
		// The cursor watches the requested URI, so notifyChange2 on that URI prompts its observers
		// to requery.
		result.setNotificationUri(getContext().getContentResolver(), uri);

		return result;
	}

	static long insertInternal(LauncherDatabaseHelper dbHelper, SQLiteDatabase db, String table,
			String nullColumnHack, ContentValues values) {
		// Rows inserted through here must carry their own _id.
		if (!values.containsKey("_id")) {
			throw new RuntimeException("Error: attempting to add item without specifying an id");
		}

		return db.insert(table, nullColumnHack, values);
	}

	static void deleteById(SQLiteDatabase db, long id) {
		Uri uri = FavoritesContract.favoriteUri(id, false);
		QueryArgs qa = new QueryArgs(uri, null, null);
		db.delete(qa.table, qa.where, qa.args);
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		Uri result = null;

		QueryArgs qa = new QueryArgs(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = insertInternal(dbHelper, db, qa.table, null, initialValues);
		// db.insert returns -1 on failure, in which case null is returned and nothing is notified.
		if (rowId > 0) {
			result = ContentUris.withAppendedId(uri, rowId);
			notifyChange2(result);
		}

		return result;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numValues = -1;

		QueryArgs qa = new QueryArgs(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All rows go in one transaction, which is committed only when setTransactionSuccessful is
		// reached.
		db.beginTransaction();
		try {
			numValues = values.length;
			for (ContentValues value : values) {
				// A failed insert ends the batch without committing it
				if (insertInternal(dbHelper, db, qa.table, null, value) < 0) {
					// Returning from inside try still runs endTransaction, and it skips the
					// notification below.
					return 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		notifyChange2(uri);

		// On success this is values.length.
		return numValues;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		QueryArgs qa = new QueryArgs(uri, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(qa.table, qa.where, qa.args);
		if (count > 0) {
			notifyChange2(uri);
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		QueryArgs qa = new QueryArgs(uri, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(qa.table, values, qa.where, qa.args);

		if (count > 0) {
			notifyChange2(uri);
		}

		return count;
	}

	public void notifyChange2(Uri uri) {
		// Example: a URI ending in ?notify=false sends nothing, while no parameter or notify=true
		// sends the notification.
		String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	/**
	 * Returns dbHelper's next favorites id.
	 */
	public long getScreenId() {
		return dbHelper.getNextFavoriteId();
	}

	/**
	 * Returns dbHelper's next widget id.
	 */
	public int getTableVersion() {
		return dbHelper.getNextWidgetId();
	}

	/**
	 * Returns dbHelper's next gowidget id.
	 */
	public long getMaxId() {
		return dbHelper.getNextGowidgetId();
	}

	/**
	 * Returns dbHelper's next app-hide id, which HiddenAppsUpdateTask uses for its hidden-app
	 * rows.
	 */
	public long getNextId() {
		return dbHelper.getNextAppHideId();
	}

	/**
	 * The id generator's names: the next favorites id, and the next gowidget id.
	 */
	public long nextId() {
		// Same counter as getScreenId.
		return getScreenId();
	}

	public long generateNewId() {
		// Same counter as getScreenId.
		return getScreenId();
	}

	public long nextItemId() {
		// Same counter as getMaxId.
		return getMaxId();
	}

	static String buildOrClause(String field, int[] values) {
		StringBuilder sb = new StringBuilder();
		// Values are written from last to first. Field "a" with {1, 2, 3} gives "a=3 OR a=2 OR
		// a=1", and an empty array gives an empty string.
		for (int i = values.length - 1; i >= 0; i--) {
			sb.append(field).append("=");
			sb.append(values[i]);
			if (i > 0) {
				sb.append(" OR ");
			}
		}
		return sb.toString();
	}
}
