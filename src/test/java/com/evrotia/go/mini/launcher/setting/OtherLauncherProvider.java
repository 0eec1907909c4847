/*
 * Serves a read-only favorites table from an in-memory SQLite database that onCreate fills once.
 * query passes its arguments straight to that table, so callers can project, filter and sort it as
 * they would a launcher provider. Inserts, updates and deletes throw.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for another launcher's favorites provider: a favorites table (in memory) with a
 * desktop app, a folder with an app on a page this launcher lacks, and a dock app.
 */
public class OtherLauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.example.otherlauncher.settings";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives a database that lives only in memory, for this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + " iconType INTEGER, iconPackage TEXT, iconResource TEXT, icon BLOB, uri TEXT,"
                + " displayMode INTEGER)");
        add(11, "Phone", "com.android.dialer/.DialtactsActivity", -100, 0, 0, 0, 0);
        // Row 12 has no intent, page 6 and type 2. Row 13 points at it through container 12, which
        // is how Calculator sits inside it.
        add(12, "Games", null, -100, 6, 1, 1, 2);
        add(13, "Calculator", "com.android.calculator2/.Calculator", 12, 0, 0, 0, 0);
        // Row 14 has container -101 and cell 2,0 on screen 0.
        add(14, "Music", "com.android.music/.MusicBrowserActivity", -101, 0, 2, 0, 0);
        return true;
    }

    private void add(int id, String title, String component, int container, int screen, int x, int y, int type) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("title", title);
        // Rows without a component, such as the folder, keep intent as NULL.
        if (component != null) {
            // A launch intent for the component, serialized with toUri(0).
            row.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(android.content.ComponentName.unflattenFromString(component))
                    .setFlags(0x10200000).toUri(0));
        }
        row.put("container", container);
        row.put("screen", screen);
        row.put("cellX", x);
        row.put("cellY", y);
        // Every row spans one cell.
        row.put("spanX", 1);
        row.put("spanY", 1);
        row.put("itemType", type);
        row.put("iconType", 0);
        db.insert("favorites", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI is ignored; projection, selection, args and order go to the favorites table
        // unchanged.
        return db.query("favorites", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/favorites";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Read-only: any write fails the caller.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
