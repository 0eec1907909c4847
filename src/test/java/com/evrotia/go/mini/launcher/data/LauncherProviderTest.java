/*
 * Robolectric tests of the launcher's content provider under the settings authority. They cover
 * insert, bulk insert, update, delete and type lookup on favorites, the change notifications those
 * writes send, and the rows, settings, gesture and preference a first run creates. They also cover
 * an in-place upgrade of a database file that was set back to version 11 by hand. Results are read
 * back through the resolver, either with the titles helper or with direct cursors.
 */
package com.evrotia.go.mini.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * A literal URI for favorites, so reads here do not depend on which FavoritesContract URI was
     * used for the writes.
     */
    private static final Uri FAVORITES = Uri.parse("content://com.evrotia.go.mini.launcher.settings/favorites");

    /**
     * Titles of favorites matching the selection, in _id order; a null selection returns every
     * row, and a null title comes back as a null element.
     */
    private List<String> titles(String where) {
        List<String> result = new ArrayList<String>();
        try (Cursor c = resolver.query(FAVORITES, new String[] {"title"}, where, null, "_id")) {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        }
        return result;
    }

    @Test
    public void crudOnTablesAndRowsNotifiesUnlessToldNot() {
        ContentValues values = new ContentValues();
        values.put("_id", 500);
        values.put("title", "Mail");
        values.put("itemType", 1);
        // The insert goes through notifyUri; only the path of the returned row URI is compared, so
        // any query part on it is ignored.
        Uri row = resolver.insert(FavoritesContract.notifyUri, values);
        assertEquals(FavoritesContract.favoriteUri(500, false).getPath(), row.getPath());
        ContentValues[] more = new ContentValues[2];
        for (int i = 0; i < 2; i++) {
            more[i] = new ContentValues();
            more[i].put("_id", 501 + i);
            more[i].put("title", "Bulk" + i);
        }
        // Ids 501 and 502 get the titles Bulk0 and Bulk1; bulkInsert returns the number of rows
        // written.
        assertEquals(2, resolver.bulkInsert(FavoritesContract.uri, more));
        ContentValues title = new ContentValues();
        title.put("title", "Post");
        assertEquals(1, resolver.update(FavoritesContract.favoriteUri(500, false), title, null, null));
        // Deletes id 501 (Bulk0) through a row URI built with the flag set to true.
        assertEquals(1, resolver.delete(FavoritesContract.favoriteUri(501, true), null, null));
        // Left at or above 500, in _id order: 500 retitled by the update, and 502.
        assertEquals(List.of("Post", "Bulk1"), titles("_id >= 500"));
        assertEquals("vnd.android.cursor.item/favorites", resolver.getType(FavoritesContract.favoriteUri(1, false)));

        // Keeps the query string of each notified URI under /favorites. Four writes were made but
        // exactly two notifications, both with notify=true, are expected, so not every write
        // notifies.
        ShadowContentResolver shadow = shadowOf(resolver);
        List<String> notified = new ArrayList<String>();
        for (ShadowContentResolver.NotifiedUri uri : shadow.getNotifiedUris()) {
            if (uri.uri.getPath().startsWith("/favorites")) {
                notified.add(uri.uri.getQuery());
            }
        }
        assertEquals(List.of("notify=true", "notify=true"), notified);

        // A favorites insert with no _id must throw; the AssertionError is not a RuntimeException,
        // so the catch does not swallow it when the insert succeeds.
        ContentValues noId = new ContentValues();
        noId.put("title", "x");
        try {
            resolver.insert(FavoritesContract.uri, noId);
            throw new AssertionError("insert without _id must fail");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void firstRunCreatesSettingsGestureAndDefaultWorkspace() {
        // Browser is removed after the default apps are installed, so first run finds it missing
        // and leaves it out of the workspace.
        TestApps.installDefaultWorkspaceApps(app);
        shadowOf(app.getPackageManager()).removePackage("com.android.browser");
        TestApps.firstRun(app);

        // The folder on the desktop and its copy in the drawer store, each with both apps; the
        // app that is not installed is left out; the clock widget has no title.
        assertEquals(Arrays.asList("Contacts", "Camera", "Tools", "Tools", "Calculator", "Calculator",
                "Clock", "Clock", "Themes", null, "Phone", "Messaging", "Email", "Music"), titles(null));
        // Phone is stored with container -101, unlike the other first-run rows checked here.
        try (Cursor c = resolver.query(FAVORITES, new String[] {"container"}, "title='Phone'", null, null)) {
            c.moveToFirst();
            assertEquals(-101, c.getInt(0));
        }
        // Settings live in row 1 of the setting table; first run turns the dock on and sets 5
        // screens.
        try (Cursor c = resolver.query(Uri.parse("content://com.evrotia.go.mini.launcher.settings/setting/1"),
                new String[] {"useDock", "screen_count"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals(5, c.getInt(1));
        }
        try (Cursor c = resolver.query(Uri.parse("content://com.evrotia.go.mini.launcher.settings/gesture_setting"),
                new String[] {"action_name", "content"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // action_name holds a string resource id as text, so it is parsed and resolved before
            // being compared with mini_menu.
            assertEquals(app.getString(R.string.mini_menu), app.getString(Integer.parseInt(c.getString(0))));
            assertEquals("107", c.getString(1));
        }
        // First run also sets new_user_to_rate to true in that preferences file; the false default
        // makes a missing key fail.
        assertTrue(app.getSharedPreferences("com.ics.launcher.prefs", 0).getBoolean("new_user_to_rate", false));
    }

    @Test
    public void olderDatabaseUpgradesInPlace() {
        // The insert makes the provider create the current database, so there is a file to roll
        // back and a row to follow through the upgrade.
        ContentValues values = new ContentValues();
        values.put("_id", 700);
        values.put("title", "Kept");
        resolver.insert(FavoritesContract.uri, values);
        // Back to version 11: what the steps to 12 and later add is taken out again.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("launcher.db").getPath(), null, 0);
        db.execSQL("DROP TABLE appHide");
        db.execSQL("DROP TABLE gesture_setting");
        db.execSQL("ALTER TABLE favorites DROP COLUMN appWidgetConfigure");
        db.execSQL("ALTER TABLE favorites DROP COLUMN appWidgetProvider");
        for (String column : new String[] {"screen_cell_countx", "screen_cell_county", "wallpaper_scroll",
                "slider_bar_pkg", "screen_effect_type", "gesture_default_page", "drawer_transparency",
                "notification_bar", "drawer_scroll_effect", "hideLabel", "drawer_cell_countx",
                "drawer_cell_county", "slidebar_touch_feedback", "slidebar_ratio_left",
                "slidebar_ratio_top", "slidebar_ratio_right", "slidebar_ratio_bottom"}) {
            db.execSQL("ALTER TABLE setting DROP COLUMN " + column);
        }
        // With version 11 written into the file, the next open runs the upgrade steps from 11 on.
        db.setVersion(11);
        // Closed before the provider restarts so that the provider's helper opens the file afresh.
        db.close();

        TestApps.restartProvider(app);

        // The row written before the rollback survives the upgrade.
        assertEquals(List.of("Kept"), titles("_id = 700"));
        try (Cursor c = resolver.query(Uri.parse("content://com.evrotia.go.mini.launcher.settings/setting/1"),
                new String[] {"slidebar_ratio_top", "useDock"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The recreated setting column gets 0.18 on row 1, and useDock keeps its value.
            assertEquals(0.18, c.getDouble(0), 1e-6);
            assertEquals(1, c.getInt(1));
        }
        try (Cursor c = resolver.query(Uri.parse("content://com.evrotia.go.mini.launcher.settings/appHide"),
                new String[] {"packageName", "className"}, null, null, null)) {
            // appHide is recreated empty.
            assertEquals(0, c.getCount());
        }
        assertFalse(titles(null).isEmpty());
    }
}
