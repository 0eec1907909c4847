/*
 * Maintains the launcher's SQLite database. It creates the favorites, gowidget, setting,
 * gesture_setting and appHide tables, upgrades older schemas one version at a time, and fills a
 * new database either from old favorites in the settings provider or from the default_workspace
 * XML resource. Four in-memory counters hold the highest row id of each id space: the constructor
 * seeds them from the tables, and the next*Id methods hand out the following value, so every
 * insert built here takes its _id from them. Widget rows get ids from an AppWidgetHost, which is
 * wiped whenever the database is created. When an upgrade cannot reach the current version, every
 * table is dropped and onCreate rebuilds them.
 */
package com.evrotia.go.mini.launcher.data;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.FavoriteAttributes;
import com.evrotia.go.mini.launcher.BitmapUtils;
import com.evrotia.go.mini.launcher.util.AppUtils;
import com.evrotia.go.mini.launcher.util.XmlParserUtils;
import com.evrotia.go.mini.launcher.setting.SettingsSchema;
import com.evrotia.go.mini.widget.appwidget.AppWidgetBinder;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 数据库操作类.
 */
class LauncherDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "Launcher.LauncherProvider";
    private static final String DATABASE_NAME = "launcher.db";

    /**
     * onUpgrade must walk every step up to this value. Any run that ends below it drops all tables
     * and recreates them, so raising this number needs a matching upgrade step.
     */
    private static final int DATABASE_VERSION = 20;

    private final Context mContext;
    /**
     * Host id 1024 scopes the widget ids this helper allocates. onCreate deletes the host, which
     * releases every id held under it.
     */
    private final AppWidgetHost appWidgetHost;

    /**
     * -1 marks a counter that is not loaded yet, and the next*Id methods throw while a counter is
     * still negative. onCreate sets all four to 1; otherwise the constructor queries the tables.
     */
    private long maxFavoriteId = -1;
    private long maxGowidgetId = -1;
    /**
     * Highest widget id, read from the widgetid column of gowidget rather than from a table of its
     * own.
     */
    private int maxWidgetId = -1;
    private long maxAppHideId = -1;

    LauncherDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        // The host must exist before the first getWritableDatabase call below, because that call
        // can run onCreate, which deletes this host, or onUpgrade, which allocates ids from it.
        appWidgetHost = new AppWidgetHost(context, 1024);
        // In the case where neither onCreate nor onUpgrade gets called, we read the maxId from db
        if (maxFavoriteId == -1) {
            // getWritableDatabase opens the database and first runs onCreate or onUpgrade when
            // needed. After onCreate this counter is already 1, so the query is skipped. Each
            // query throws RuntimeException when it reads no row or reads -1, and that makes
            // construction fail.
            maxFavoriteId = queryMaxFavoriteId(getWritableDatabase());
        }
        if (maxWidgetId == -1) {
            maxWidgetId = queryMaxWidgetId(getWritableDatabase());
        }
        if (maxGowidgetId == -1) {
            maxGowidgetId = queryMaxGowidgetId(getWritableDatabase());
        }
        if (maxAppHideId == -1) {
            maxAppHideId = queryMaxAppHideId(getWritableDatabase());
        }
    }

    /**
     * Notifies observers of APPWIDGET_RESET_URI that the widget host was reset. The null argument
     * skips no observer.
     */
    private void notifyChange2() {
        mContext.getContentResolver().notifyChange(LauncherProvider.APPWIDGET_RESET_URI, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The counters start at 1 rather than 0, so the first id each next*Id method hands out
        // after creation is 2.
        maxFavoriteId = 1;
        maxGowidgetId = 1;
        maxWidgetId = 1;
        maxAppHideId = 1;

        // Every column that the upgrade steps add is declared here as well, so a freshly created
        // table already has the schema that the upgrades build up to version 20.
        final String favorite_sql = "CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,"
                + "cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,"
                + "appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,"
                + "iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,appWidgetConfigure TEXT,appWidgetProvider TEXT);";

        db.execSQL(favorite_sql);

        // Each gowidget row points back to its favorites row through favoriteid and carries the
        // widget id that is also stored in that row's appWidgetId.
        String gowidget = "create table gowidget(_id INTEGER PRIMARY KEY,favoriteid numeric, widgetid numeric, type numeric, "
                + "layout text, package text, classname text, theme text, themeid numeric, prototype numeric, "
                + "entry text, configActivty text, longkeyConfigActivty text )";
        db.execSQL(gowidget);

        String setting = "create table setting(_id INTEGER PRIMARY KEY,useDock INTEGER,dockPage INTEGER,dockIconCount INTEGER,"
                + "dockIndicator INTEGER,dockDivider INTEGER,dockLoop INTEGER,autoShortcut INTEGER,shortcutPage INTEGER,"
                + "shortcutUseOtherPage INTEGER,colorTheme INTEGER,scrollVelocity INTEGER,animationVelocity INTEGER,"
                + "toggleStyle INTEGER, slidebar INTEGER, slidebar_touch_feedback INTEGER, slidebar_ratio_left REAL, "
                + "slidebar_ratio_top REAL, slidebar_ratio_right REAL, slidebar_ratio_bottom REAL, screen_count INTEGER, "
                + "home_screen INTEGER, showcelsius INTEGER,screen_cell_countx INTEGER,screen_cell_county INTEGER,"
                + "wallpaper_scroll INTEGER,slider_bar_pkg text,screen_effect_type INTEGER,gesture_default_page INGETER,"
                + "drawer_transparency INGETER,notification_bar INGETER,drawer_scroll_effect INGETER,hideLabel INGETER,"
                + "drawer_cell_countx INTEGER,drawer_cell_county INTEGER)";
        db.execSQL(setting);
        // Inserts the default settings row from SettingsSchema into the table just created. The
        // statement may name only columns declared above.
        db.execSQL(SettingsSchema.DEFAULT_SETTING_SQL);

        String gesture_setting = "create table gesture_setting(_id INTEGER PRIMARY KEY,action_id INTEGER,type INTEGER,"
                + "action_name  text,content  text)";
        // The same default gesture row is inserted by the version 14 upgrade step, so the two
        // statements must be changed together.
        db.execSQL(gesture_setting);
        // 设置默认的手势参数
        db.execSQL("insert into gesture_setting('action_id','type','action_name','content')"
                + "VALUES ('1','1','2131296351','107')");

        String app_hide = "create table appHide(_id INTEGER PRIMARY KEY,packageName text, className text, isHide numeric )";
        db.execSQL(app_hide);

        // Database was just created, so wipe any previous widgets
        if (appWidgetHost != null) {
            // A new database has no rows that refer to earlier widget ids, so the whole host is
            // deleted to free them and observers are told about the reset.
            appWidgetHost.deleteHost();
            notifyChange2();
        }

        // Old favorites take priority, and the default workspace loads only when nothing was
        // migrated. Before loading, the old-user state and a rating flag are written to the
        // com.ics.launcher.prefs file. Any failure there is swallowed so that the workspace still
        // loads.
        if (!migrateOldFavorites(db)) {
            try {
                int isOlderUser = AppUtils.getOlderUserState(mContext);
                SharedPreferences preferences = mContext.getSharedPreferences("com.ics.launcher.prefs", Context.MODE_PRIVATE);
                preferences.edit().putInt("is_older_user", isOlderUser).commit();
                preferences.edit().putBoolean("new_user_to_rate", true).commit();
            } catch (Exception e) {
            }
            loadDefaultWorkspace(db, -1);
        }

    }

    /**
     * Copies rows from the settings provider's old_favorites table into favorites. Returns true
     * only when at least one row was inserted; a failing query, a null or empty cursor, or a
     * failed import returns false. After a successful import the source rows are deleted so they
     * cannot be imported again, and widget rows get fresh host ids.
     */
    private boolean migrateOldFavorites(SQLiteDatabase db) {
        // Populate favorites table with existing favorites
        boolean migrated = false;
        int migratedCount = 0;
        Uri uri = Uri.parse("content://settings/old_favorites?notify=true");
        ContentResolver resolver = mContext.getContentResolver();
        Cursor c = null;
        try {
            // An exception from the query ends the migration with false instead of aborting
            // onCreate.
            c = resolver.query(uri, null, null, null, null);
        } catch (Exception e) {
            return false;
        }

        try {
            if (c != null && c.getCount() > 0) {
                migratedCount = importFavoritesFromCursor(db, c);
                if (migratedCount > 0) {
                    migrated = true;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if (migrated) {
            resolver.delete(uri, null, null);
        }
        if (migrated) {
            // Imported rows carry appWidgetId -1, so widgets need ids allocated and bound before
            // they can show.
            allocateExistingWidgetIds(db);
        }
        return migrated;
    }

    /**
     * Reads every cursor row into ContentValues first, then inserts them all inside one
     * transaction. Returns the number inserted, or 0 when any insert reports a negative id. In
     * that case setTransactionSuccessful is never reached, so endTransaction rolls back the
     * earlier inserts too. Example: five rows with the third failing returns 0 and keeps none of
     * them.
     */
    private int importFavoritesFromCursor(SQLiteDatabase db, Cursor c) {
        int ret = 0;
        final int idIndex = c.getColumnIndexOrThrow("_id");
        final int intentIndex = c.getColumnIndexOrThrow("intent");
        final int titleIndex = c.getColumnIndexOrThrow("title");
        final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
        final int iconIndex = c.getColumnIndexOrThrow("icon");
        final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
        final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
        final int containerIndex = c.getColumnIndexOrThrow("container");
        final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
        final int screenIndex = c.getColumnIndexOrThrow("screen");
        final int cellXIndex = c.getColumnIndexOrThrow("cellX");
        final int cellYIndex = c.getColumnIndexOrThrow("cellY");
        final int uriIndex = c.getColumnIndexOrThrow("uri");
        final int displayModeIndex = c.getColumnIndexOrThrow("displayMode");

        int i = 0;
        // The array is sized from getCount before iterating, one slot per row.
        ContentValues[] values = new ContentValues[c.getCount()];
        while (c.moveToNext()) {
            ContentValues cv = new ContentValues(c.getColumnCount());
            cv.put("_id", c.getLong(idIndex));
            cv.put("intent", c.getString(intentIndex));
            cv.put("title", c.getString(titleIndex));
            cv.put("iconType", c.getInt(iconTypeIndex));
            cv.put("icon", c.getBlob(iconIndex));
            cv.put("iconPackage", c.getString(iconPackageIndex));
            cv.put("iconResource", c.getString(iconResourceIndex));
            cv.put("container", c.getInt(containerIndex));
            cv.put("itemType", c.getInt(itemTypeIndex));
            // Widget ids from the old table are not carried over. -1 means unallocated until
            // allocateExistingWidgetIds assigns one.
            cv.put("appWidgetId", -1);
            cv.put("screen", c.getInt(screenIndex));
            cv.put("cellX", c.getInt(cellXIndex));
            cv.put("cellY", c.getInt(cellYIndex));
            cv.put("uri", c.getString(uriIndex));
            cv.put("displayMode", c.getInt(displayModeIndex));
            values[i++] = cv;
        }

        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (LauncherProvider.insertAndCheck(this, db, "favorites", null, v) < 0) {
                    return 0;
                }
                ret++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Once a step fails, the following steps are skipped
        boolean updateOK = true;
        if (version < 3) {
            // upgrade 1,2 -> 3 added appWidgetId column
            db.beginTransaction();
            try {
                // Insert new column for holding appWidgetIds
                db.execSQL("ALTER TABLE favorites " + "ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;");
                db.setTransactionSuccessful();
                version = 3;
            } catch (SQLException ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }

            // Convert existing widgets only if table upgrade was successful
            if (version == 3) {
                // Runs only when the column now exists, because allocation writes appWidgetId.
                allocateExistingWidgetIds(db);
            }
        }
        // Version 4 needs no schema change, so it is only recorded.
        if (version < 4) {
            version = 4;
        }
        // The screen shift commits in its own transaction before the contact update, so it stays
        // applied even when upgradeContactShortcuts fails. In that case version stays below 6, and
        // the version 7 step still advances it.
        if (version < 6 && updateOK) {
            db.beginTransaction();
            try {
                // Shift all existing screens over
                db.execSQL("UPDATE favorites SET screen=(screen + 1);");
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }

            if (upgradeContactShortcuts(db)) {
                version = 6;
            }
        }
        if (version < 7) {

            // Converts any remaining favorites rows of item types 1000, 1001 and 1002 into widgets
            // bound under the host.
            allocateExistingWidgetIds(db);
            version = 7;
        }
        if (version < 8) {

            // Rewrites the icon blob of every iconType 1 row; see normalizeIcons.
            normalizeIcons(db);
            version = 8;
        }
        if (version < 9) {
            // onUpgrade runs inside the constructor's first getWritableDatabase call, before the
            // counters are loaded. The favorites counter is therefore read here, because
            // loadDefaultWorkspace takes ids from it.
            if (maxFavoriteId == -1) {
                maxFavoriteId = queryMaxFavoriteId(db);
            }

            // Loads only the default_workspace entries whose container is -101, on top of the
            // existing layout.
            loadDefaultWorkspace(db, -101);
            version = 9;
        }

        if (version < 10 && updateOK) {
            // upgrade 9 -> 10 added screen_count, home_screen and showcelsius columns
            db.beginTransaction();
            try {
                // Each new NOT NULL column needs a DEFAULT so that existing setting rows receive a
                // value. The showcelsius default is taken from SettingsSchema at upgrade time.
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN screen_count INTEGER NOT NULL DEFAULT 3;");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN home_screen INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN showcelsius INTEGER NOT NULL DEFAULT "
                        + SettingsSchema.getDefaultShowCelsius() + ";");
                db.setTransactionSuccessful();
                version = 10;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }

        // Adds the theme shortcut unless a favorites row already holds the same intent. The URI is
        // parsed, given FLAG_ACTIVITY_NEW_TASK and written back with toUri, and the query compares
        // that exact string with the intent column.
        if (version < 11 && updateOK) {
            db.beginTransaction();
            Cursor c = null;

            try {
                String ICON_PICKER_TAG = "minishortcut://com.evrotia.go.mini.launcher/theme";
                Intent iconPickerIntent = Intent.parseUri(ICON_PICKER_TAG, 0);
                iconPickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                c = db.query("favorites", new String[] { "intent" }, "intent = '"
                        + iconPickerIntent.toUri(0) + "'", null, null, null, null);
                // Nothing is inserted in this branch, so leaving the transaction unmarked loses
                // nothing.
                if (c.moveToFirst() && c.getCount() > 0) {
                    // 快捷方式已存在
                } else {
                    c.close();
                    c = db.query("favorites", new String[] { "screen", "cellX", "cellY", "spanX", "spanY" },
                            "container = -100", null, null, null, "screen ASC");

                    // Scans the container -100 rows for the first empty cell. A null result means
                    // all 48 cells of the three screens are taken, and no shortcut is added.
                    int[] occupied = findFirstFreeCell(c);
                    if (occupied != null) {
                        ContentValues values = LauncherProvider.createShortcutValues(occupied, mContext);
                        if (values != null) {
                            long rowId = db.insert("favorites", null, values);
                            if (rowId > 0) {
                                // The insert is kept only when it returns a positive row id;
                                // otherwise endTransaction rolls it back.
                                db.setTransactionSuccessful();
                            }
                        }
                    }
                }
                // Version advances even when no cell was free. A thrown exception is only logged:
                // version stays below 11 but updateOK stays true, so the next guarded block still
                // runs and can move version past 11.
                version = 11;
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                db.endTransaction();
            }
        }
        // 版本号12，增加隐藏应用表，桌面网格调整
        if (version < 12 && updateOK) {
            db.beginTransaction();
            try {
                // appHide is created with className already, which the version 18 step checks for
                // before adding that column.
                db.execSQL("create table appHide(_id INTEGER PRIMARY KEY,packageName text, className text, isHide numeric )");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN screen_cell_countx INTEGER NOT NULL DEFAULT 4;");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN screen_cell_county INTEGER NOT NULL DEFAULT 4;");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN wallpaper_scroll INTEGER NOT NULL DEFAULT 1;");
                db.setTransactionSuccessful();
                version = 12;
                // The table is new and empty, so its counter starts at 1, as in onCreate.
                maxAppHideId = 1;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }
        if (version < 13 && updateOK) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN slider_bar_pkg text;");
                db.setTransactionSuccessful();
                version = 13;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }
        if (version < 14 && updateOK) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN screen_effect_type  INTEGER NOT NULL DEFAULT 2;");

                db.execSQL("create table gesture_setting(_id INTEGER PRIMARY KEY,action_id INTEGER,type INTEGER,"
                        + "action_name  text,content  text)");
                // 设置默认的手势参数
                db.execSQL("insert into gesture_setting('action_id','type','action_name','content')"
                        + "VALUES ('1','1','2131296351','107')");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN gesture_default_page INTEGER NOT NULL DEFAULT 1;");
                db.setTransactionSuccessful();
                version = 14;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }
        if (version < 15 && updateOK) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN drawer_transparency INTEGER NOT NULL DEFAULT 75;");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN notification_bar INTEGER NOT NULL DEFAULT 0;");
                db.setTransactionSuccessful();
                version = 15;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }
        if (version < 16 && updateOK) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN drawer_scroll_effect INTEGER NOT NULL DEFAULT 2;");
                db.execSQL("ALTER TABLE setting " + "ADD COLUMN hideLabel INTEGER NOT NULL DEFAULT 0;");
                db.setTransactionSuccessful();
                version = 16;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }

        if (version < 17 && updateOK) {
            db.beginTransaction();
            try {
                // Swap screens 0 and 1 of container -101
                db.execSQL("UPDATE favorites SET screen='999' WHERE container=-101 AND screen='1'");
                db.execSQL("UPDATE favorites SET screen='1' WHERE container=-101 AND screen='0'");
                db.execSQL("UPDATE favorites SET screen='0' WHERE container=-101 AND screen='999'");
                // The new favorites columns are nullable TEXT, so existing rows get NULL.
                db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetConfigure TEXT ;");
                db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetProvider TEXT ;");
                db.execSQL("ALTER TABLE setting ADD COLUMN drawer_cell_countx INTEGER NOT NULL DEFAULT 4;");
                db.execSQL("ALTER TABLE setting ADD COLUMN drawer_cell_county INTEGER NOT NULL DEFAULT 5;");
                db.setTransactionSuccessful();
                version = 17;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }
        if (version < 18 && updateOK) {
            db.beginTransaction();
            try {
                // A LIMIT 0 query returns no rows but still reports the column names, which shows
                // whether appHide already has className. Tables created by onCreate or by the
                // version 12 step have it. Adding an existing column would throw and set updateOK
                // false.
                Cursor hc = db.rawQuery("SELECT * FROM appHide LIMIT 0", null);
                boolean hasClassName = hc.getColumnIndex("className") >= 0;
                hc.close();
                if (!hasClassName) {
                    db.execSQL("ALTER TABLE appHide ADD COLUMN className TEXT ;");
                }
                db.setTransactionSuccessful();
                version = 18;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                ex.printStackTrace();
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }
        if (version < 19 && updateOK) {
            db.beginTransaction();
            try {
                // 添加触屏反馈和侧边栏位置
                db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_touch_feedback INTEGER NOT NULL DEFAULT 0;");
                // The four slidebar ratio columns are REAL, so their defaults keep the fractional
                // values.
                db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_left REAL NOT NULL DEFAULT 0.0;");
                db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_top REAL NOT NULL DEFAULT 0.18;");
                db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_right REAL NOT NULL DEFAULT 0.05;");
                db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_bottom REAL NOT NULL DEFAULT 0.85;");
                db.setTransactionSuccessful();
                version = 19;
            } catch (Exception ex) {
                // Old version remains, which means we wipe old data
                Log.e(TAG, ex.getMessage(), ex);
                updateOK = false;
            } finally {
                db.endTransaction();
            }
        }

        // Uses the same existence check as the version 11 step, but places the shortcut at the
        // fixed array {2, 2, 4} instead of a searched free cell. The insert happens only when
        // existProfileShortcutIcon reports false, and the transaction is marked successful whether
        // or not the insert ran.
        if (version < 20 && updateOK) {
            db.beginTransaction();
            Cursor c = null;

            try {
                String ICON_PICKER_TAG = "minishortcut://com.evrotia.go.mini.launcher/theme";
                Intent iconPickerIntent = Intent.parseUri(ICON_PICKER_TAG, 0);
                iconPickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                c = db.query("favorites", new String[] { "intent" }, "intent = '"
                        + iconPickerIntent.toUri(0) + "'", null, null, null, null);
                // If the shortcut already exists nothing was written, so the unmarked transaction
                // loses nothing and version still advances.
                if (c.moveToFirst() && c.getCount() > 0) {
                    // 快捷方式已存在
                } else {
                    c.close();

                    final int[] occupied = { 2, 2, 4 };
                    if (!LauncherProvider.existProfileShortcutIcon(db, mContext)) {
                        if (occupied != null) {
                            ContentValues values = LauncherProvider.createShortcutValues(occupied, mContext);
                            if (values != null) {
                                db.insert("favorites", null, values);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                }
                version = 20;
            } catch (Exception ex) {
                // A failure here leaves version at 19, and the final check below answers that by
                // dropping every table.
                Log.e(TAG, ex.getMessage(), ex);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                db.endTransaction();
            }
        }
        // Reached with any version short of 20. Every table is dropped, and onCreate rebuilds the
        // schema, resets the counters and repopulates the tables.
        if (version != DATABASE_VERSION) {
            Log.w(TAG, "Destroying all old data.");
            db.execSQL("DROP TABLE IF EXISTS favorites");
            db.execSQL("DROP TABLE IF EXISTS gowidget");
            db.execSQL("DROP TABLE IF EXISTS setting");
            db.execSQL("DROP TABLE IF EXISTS appHide");
            db.execSQL("DROP TABLE IF EXISTS gesture_setting");
            onCreate(db);
        }
    }

    // 寻找快捷方式放置的位置
    private int[] findFirstFreeCell(Cursor c) {
        // Builds an occupancy grid of 3 screens by 4 by 4 cells from the cursor rows, indexed
        // [screen][cellX][cellY], and returns the first free cell as {screen, cellX, cellY}. An
        // empty cursor returns {0, 0, 0}, and a full grid returns null. Example: one 2x1 item at
        // screen 0, cell 0,0 marks [0][0][0] and [0][1][0], so the scan returns {0, 0, 1}.
        int[] res = null;
        // Both moves succeed only when the cursor has at least one row. The later moveToFirst
        // rewinds the cursor before the loop.
        if (c.moveToFirst() && c.moveToLast()) {
            int colScreen = c.getColumnIndex("screen");
            int colX = c.getColumnIndex("cellX");
            int colY = c.getColumnIndex("cellY");
            int colSX = c.getColumnIndex("spanX");
            int colSY = c.getColumnIndex("spanY");

            int[] dim = { 3, 4, 4 };
            boolean[][][] grid = new boolean[dim[0]][dim[1]][dim[2]];

            c.moveToFirst();
            do {
                int screen = c.getInt(colScreen);
                int x = c.getInt(colX);
                int y = c.getInt(colY);
                int siz_x = c.getInt(colSX);
                int siz_y = c.getInt(colSY);

                markOccupied(grid, screen, x, y, siz_x, siz_y);
            } while (c.moveToNext());

            res = findFreeSlot(grid, dim[0]);
        } else {
            res = new int[] { 0, 0, 0 };
        }
        return res;
    }

    /**
     * Scans screen first, then cellX, then cellY, so the lowest screen wins, and within it the
     * lowest cellX. The loop bounds of 4 match the grid built by findFirstFreeCell.
     */
    private int[] findFreeSlot(boolean[][][] grid, int screens) {
        for (int i = 0; i < screens; i++) {
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 4; k++) {
                    if (!grid[i][j][k]) {
                        return new int[] { i, j, k };
                    }
                }
            }
        }
        return null;
    }

    /**
     * Marks every cell covered by the item's span; a span of 0 marks nothing. Indices go to the
     * array unchecked, so a row outside the 3x4x4 grid throws ArrayIndexOutOfBoundsException,
     * which the version 11 step catches and logs.
     */
    private void markOccupied(boolean[][][] grid, int screen, int x, int y, int siz_x, int siz_y) {
        for (int ix = x; ix < x + siz_x; ix++) {
            for (int iy = y; iy < y + siz_y; iy++) {
                grid[screen][ix][iy] = true;
            }
        }
    }

    /**
     * Rewrites contact shortcuts into QUICK_CONTACT intents on the same URI. These are the rows
     * matched for itemType 1 whose intent is an ACTION_VIEW of a contacts people or lookup URI. A
     * row whose intent fails to parse or has no data is logged and left unchanged. Returns false
     * only on SQLException or a null cursor, and then the transaction is not marked successful;
     * otherwise returns true.
     */
    private boolean upgradeContactShortcuts(SQLiteDatabase db) {
        String selectWhere = LauncherProvider.buildOrWhere("itemType", new int[] { 1 });

        Cursor c = null;

        db.beginTransaction();
        try {
            // Select and iterate through each matching widget
            c = db.query("favorites",

            new String[] { "_id", "intent" }, selectWhere, null, null, null,
                    null);
            // Returning from inside the try still runs finally, which ends the transaction without
            // success.
            if (c == null) {
                return false;
            }

            final ContentValues values = new ContentValues();
            final int idIndex = c.getColumnIndex("_id");
            final int intentIndex = c.getColumnIndex("intent");

            while (c != null && c.moveToNext()) {
                long favoriteId = c.getLong(idIndex);
                final String intentUri = c.getString(intentIndex);
                if (intentUri != null) {
                    try {
                        final Intent intent = Intent.parseUri(intentUri, 0);
                        android.util.Log.d("Home", intent.toString());
                        final Uri uri = intent.getData();
                        final String data = uri.toString();
                        if (Intent.ACTION_VIEW.equals(intent.getAction())
                                && (data.startsWith("content://contacts/people/") || data
                                        .startsWith("content://com.android.contacts/contacts/lookup/"))) {

                            final Intent newIntent = new Intent("com.android.contacts.action.QUICK_CONTACT");
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            newIntent.setData(uri);
                            newIntent.putExtra("mode", 3);
                            newIntent.putExtra("exclude_mimes", (String[]) null);

                            values.clear();
                            values.put("intent", newIntent.toUri(0));
                            // Only the intent column changes; the row keeps its title, icon and
                            // position.
                            db.update("favorites", values, "_id=" + favoriteId, null);
                        }
                    } catch (RuntimeException ex) {
                        Log.e(TAG, "Problem upgrading shortcut", ex);
                    } catch (URISyntaxException e) {
                        Log.e(TAG, "Problem upgrading shortcut", e);
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, "Problem while upgrading contacts", ex);
            return false;
        } finally {
            db.endTransaction();
            if (c != null) {
                c.close();
            }
        }

        return true;
    }

    /**
     * Decodes each iconType 1 icon blob, passes it through BitmapUtils.createIconBitmap, flattens
     * the result back to bytes and writes it over the old blob with one precompiled UPDATE.
     * Per-row failures do not stop the loop: the first is logged with its stack trace and later
     * ones as a short line. The transaction commits whatever rows succeeded.
     */
    private void normalizeIcons(SQLiteDatabase db) {
        Log.d(TAG, "normalizing icons");

        boolean logged = false;
        SQLiteStatement update = null;
        Cursor c = null;

        db.beginTransaction();
        try {
            update = db.compileStatement("UPDATE favorites SET icon=? WHERE _id=?");
            c = db.rawQuery("SELECT _id, icon FROM favorites WHERE iconType=1", null);

            final int idIndex = c.getColumnIndexOrThrow("_id");
            final int iconIndex = c.getColumnIndexOrThrow("icon");

            while (c.moveToNext()) {
                long id = c.getLong(idIndex);
                byte[] data = c.getBlob(iconIndex);
                try {
                    // A null blob throws here because data.length is read. The catch below logs
                    // that row and moves on.
                    Bitmap bitmap = BitmapUtils.createIconBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), mContext);
                    if (bitmap != null) {
                        // Parameters bind by position in the UPDATE text: 1 is icon and 2 is _id.
                        // The statement is reused for every row, so both are bound again before
                        // each execute.
                        update.bindLong(2, id);
                        data = LauncherUtils.flattenBitmap(bitmap);
                        if (data != null) {
                            update.bindBlob(1, data);
                            update.execute();
                        }
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    if (!logged) {
                        Log.e(TAG, "Failed normalizing icon " + id, e);
                    } else {
                        Log.e(TAG, "Also failed normalizing icon " + id);
                    }
                    logged = true;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, "Problem while allocating appWidgetIds for existing widgets", ex);
        } finally {
            db.endTransaction();
            if (update != null) {
                update.close();
            }
            if (c != null) {
                c.close();
            }
        }
    }

    // Returns a new ID to use for an object in a database that is unique across all launcher tables
    public long nextFavoriteId() {
        // Pre-increments the counter. Example: after onCreate sets it to 1, the first call returns
        // 2 and the next returns 3. The value lives only in memory, so it must have been seeded
        // from the table first; otherwise this throws. An id drawn for an insert that then fails
        // is not handed out again.
        if (maxFavoriteId < 0) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        maxFavoriteId += 1;
        return maxFavoriteId;
    }

    public int nextWidgetId() {
        // Hands out the widget ids that gowidget entries store. This counter is separate from the
        // AppWidgetHost ids.
        if (maxWidgetId < 0) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        maxWidgetId += 1;
        return maxWidgetId;
    }

    public long nextGowidgetId() {
        // Same pattern for the _id of gowidget rows.
        if (maxGowidgetId < 0) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        maxGowidgetId += 1;
        return maxGowidgetId;
    }

    public long nextAppHideId() {
        // Same pattern for appHide row ids. The version 12 step resets this counter to 1 when it
        // creates the table.
        if (maxAppHideId < 0) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        maxAppHideId += 1;
        return maxAppHideId;
    }

    private long queryMaxFavoriteId(SQLiteDatabase db) {
        // Returns the largest _id in favorites. SELECT MAX returns one row, NULL on an empty
        // table. The exception fires when no row is read or the value read is -1, and it
        // propagates out of the constructor.
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM favorites", null);
        long id = -1;
        if (c != null && c.moveToNext()) {
            id = c.getLong(0);
        }
        if (c != null) {
            c.close();
        }

        if (id == -1) {
            throw new RuntimeException("Error: could not query max id");
        }

        return id;
    }

    private long queryMaxGowidgetId(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM gowidget", null);
        long id = -1;
        if (c != null && c.moveToNext()) {
            id = c.getLong(0);
        }
        if (c != null) {
            c.close();
        }

        if (id == -1) {
            throw new RuntimeException("Error: could not query max id");
        }

        return id;
    }

    private int queryMaxWidgetId(SQLiteDatabase db) {
        // The widget counter is seeded from gowidget's widgetid column, the place where this class
        // stores those ids.
        Cursor c = db.rawQuery("SELECT MAX(widgetid) FROM gowidget", null);
        int id = -1;
        if (c != null && c.moveToNext()) {
            id = c.getInt(0);
        }
        if (c != null) {
            c.close();
        }

        if (id == -1) {
            throw new RuntimeException("Error: could not query max id");
        }

        return id;
    }

    private long queryMaxAppHideId(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM appHide", null);
        long id = -1;
        if (c != null && c.moveToNext()) {
            id = c.getLong(0);
        }
        if (c != null) {
            c.close();
        }

        if (id == -1) {
            throw new RuntimeException("Error: could not query max id");
        }

        return id;
    }

    /**
     * Gives each favorites row of item type 1000, 1001 or 1002 a new host widget id, turns it into
     * itemType 4 and binds it to a fixed provider: 1000 to the analog clock, 1002 to the photo
     * widget, 1001 to quick search. Type 1001 gets a 4x1 span and the others 2x2. A
     * RuntimeException for one row is logged and the loop moves on. That row's database update,
     * made before binding, stays.
     */
    private void allocateExistingWidgetIds(SQLiteDatabase db) {
        AppWidgetManager widgets = AppWidgetManager.getInstance(mContext);
        String selectWhere = LauncherProvider.buildOrWhere("itemType", new int[] { 1000, 1002, 1001 });

        db.beginTransaction();
        Cursor c = null;
        try {
            // Select and iterate through each matching widget
            c = db.query("favorites", new String[] { "_id", "itemType", },
                    selectWhere, null, null, null, null);

            final ContentValues values = new ContentValues();
            while (c != null && c.moveToNext()) {
                long favoriteId = c.getLong(0);
                int favoriteType = c.getInt(1);

                // Allocate and update database with new appWidgetId
                try {
                    // Each allocation reserves an id under host 1024, even if the following update
                    // or bind fails.
                    int appWidgetId = appWidgetHost.allocateAppWidgetId();

                    values.clear();
                    values.put("itemType", 4);
                    values.put("appWidgetId", appWidgetId);

                    // Original widgets might not have valid spans when upgrading
                    if (favoriteType == 1001) {
                        values.put("spanX", 4);
                        values.put("spanY", 1);
                    } else {
                        values.put("spanX", 2);
                        values.put("spanY", 2);
                    }

                    db.update("favorites", values, "_id=" + favoriteId, null);

                    if (favoriteType == 1000) {
                        ComponentName cn = new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider");
                        AppWidgetBinder.bindWidget(mContext, appWidgetId, cn, AppUtils.getWidgetOptions(), 0);
                    } else if (favoriteType == 1002) {
                        ComponentName cn = new ComponentName("com.android.camera", "com.android.camera.PhotoAppWidgetProvider");
                        AppWidgetBinder.bindWidget(mContext, appWidgetId, cn, AppUtils.getWidgetOptions(), 0);
                    } else if (favoriteType == 1001) {
                        AppWidgetBinder.bindWidget(mContext, appWidgetId, getQuickSearchWidgetName(),
                                AppUtils.getWidgetOptions(), 0);
                    }
                } catch (RuntimeException ex) {
                    Log.e(TAG, "Problem allocating appWidgetId", ex);
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, "Problem while allocating appWidgetIds for existing widgets", ex);
        } finally {
            db.endTransaction();
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Parses R.xml.default_workspace and inserts favorites rows for the supported tags.
     * tmp_container -1 loads every entry; any other value loads only the entries whose container
     * attribute equals it. Returns how many top-level entries were added. Parse and runtime errors
     * are logged and end the parse early, and rows inserted before the error stay.
     */
    private int loadDefaultWorkspace(SQLiteDatabase db, long tmp_container) {

        // One intent is shared by all favorite entries. addActivityFavorite sets its component and
        // flags again each time before serialising it.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        ContentValues values = new ContentValues();
        int i = 0;

        PackageManager packageManager = mContext.getPackageManager();
        XmlResourceParser parser;
        AttributeSet attrs;
        int type;
        try {
            parser = mContext.getResources().getXml(R.xml.default_workspace);
            // The attribute set views the parser itself, so each obtainStyledAttributes call reads
            // the tag the parser is on, including folder children in the inner loop.
            attrs = Xml.asAttributeSet(parser);
            XmlParserUtils.beginDocument(parser, "favorites");
            final int depth = parser.getDepth();
            // Loops until the END_TAG that brings the depth back to the root favorites element, or
            // until the document ends. Every event other than START_TAG is skipped.
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
                boolean added = false;

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                final String name = parser.getName();
                // Attribute indexes as this method uses them: 0 class, 1 package, 2 container, 3
                // screen, 4 cellX, 5 cellY, 6 spanX, 7 spanY, 8 icon, 9 title, 10 uri, 11 layout,
                // 12 theme id, 13 type.
                TypedArray a = mContext.obtainStyledAttributes(attrs, FavoriteAttributes.ATTRS);
                long container = -100;
                // A missing container attribute means -100, the container the version 11 step
                // searches for free cells. A non-numeric value throws NumberFormatException, which
                // ends the whole load.
                if (a.hasValue(2)) {
                    container = Long.valueOf(a.getString(2));
                }

                // Example: the version 9 upgrade passes -101, so a tag with container -101 loads
                // and a tag without one, which counts as -100, is skipped; onCreate passes -1 and
                // loads both. When a folder tag is skipped, its children are then read by this
                // outer loop as top-level tags with their own container attributes.
                if (tmp_container == -1 || tmp_container == container) {

                    final String screen = a.getString(3);
                    final String cellX = a.getString(4);
                    final String cellY = a.getString(5);

                    values.clear();
                    values.put("container", container);
                    // screen, cellX and cellY are stored as attribute strings. SQLite's INTEGER
                    // affinity converts numeric text.
                    values.put("screen", screen);
                    values.put("cellX", cellX);
                    values.put("cellY", cellY);
                    if ("favorite".equals(name)) {
                        Log.i("DefaultWorkspace", "TAG_FAVORITE:" + values.toString());
                        long id = addActivityFavorite(db, values, a, packageManager, intent);

                        added = id >= 0;
                    } else if ("search".equals(name)) {
                        added = addSearchWidget(db, values);
                    } else if ("clock".equals(name)) {
                        added = addClockWidget(db, values);
                    } else if ("appwidget".equals(name)) {
                        added = addAppWidgetFromArray(db, values, a, packageManager);
                    } else if ("shortcut".equals(name)) {
                        long id = addShortcut(db, values, a);
                        added = id >= 0;
                    } else if ("folder".equals(name)) {
                        // The folder title comes from attribute 9 when it is set, otherwise from
                        // R.string.folder_name.
                        int titleResId = a.getResourceId(9, -1);
                        String title;
                        if (titleResId != -1) {
                            title = mContext.getResources().getString(titleResId);
                        } else {
                            title = mContext.getResources().getString(R.string.folder_name);
                        }

                        values.put("title", title);

                        // Each folder is inserted twice: once in the tag's container and, if that
                        // works, as a copy in container -102 with the same title, screen and cell.
                        // Each child is then added to the first folder, and to the copy only after
                        // the first add succeeded.
                        long folderId = addFolder(db, values);
                        added = folderId >= 0;

                        long folderId2 = -1;
                        if (added) {
                            values.put("container", -102);
                            folderId2 = addFolder(db, values);
                        }

                        ArrayList<Long> folderItems = new ArrayList<Long>();
                        ArrayList<Long> folderItems2 = new ArrayList<Long>();

                        int folderDepth = parser.getDepth();
                        // Reads the folder's children until its END_TAG. Children get only a
                        // container value, so they have no screen or cell of their own. Any tag
                        // other than favorite or shortcut, or any child of a folder whose insert
                        // failed, throws and ends the whole workspace load.
                        while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > folderDepth) {
                            if (type != XmlPullParser.START_TAG) {
                                continue;
                            }
                            final String folder_item_name = parser.getName();

                            TypedArray ar = mContext.obtainStyledAttributes(attrs, FavoriteAttributes.ATTRS);
                            values.clear();
                            values.put("container", folderId);

                            if ("favorite".equals(folder_item_name) && folderId >= 0) {
                                long id = addActivityFavorite(db, values, ar, packageManager, intent);
                                if (id >= 0) {
                                    folderItems.add(id);

                                    if (folderId2 >= 0) {
                                        values.clear();
                                        values.put("container", folderId2);
                                        long id2 = addActivityFavorite(db, values, ar, packageManager, intent);
                                        if (id2 >= 0) {
                                            folderItems2.add(id2);
                                        }
                                    }
                                }
                            } else if ("shortcut".equals(folder_item_name) && folderId >= 0) {
                                long id = addShortcut(db, values, ar);
                                if (id >= 0) {
                                    folderItems.add(id);

                                    if (folderId2 >= 0) {
                                        values.clear();
                                        values.put("container", folderId2);
                                        long id2 = addShortcut(db, values, ar);
                                        if (id2 >= 0) {
                                            folderItems2.add(id2);
                                        }
                                    }
                                }
                            } else {
                                throw new RuntimeException("Folders can " + "contain only shortcuts");
                            }
                            ar.recycle();
                        }

                        // A folder with fewer than two items is removed together with its content
                        if (folderItems.size() < 2 && folderId >= 0) {
                            // Example: a folder with one favorite child leaves one id in
                            // folderItems. Both folders and both copies of the child are deleted,
                            // and added becomes false, so the count stays unchanged.
                            LauncherProvider.deleteItem(db, folderId);
                            LauncherProvider.deleteItem(db, folderId2);

                            if (folderItems.size() > 0) {
                                LauncherProvider.deleteItem(db, folderItems.get(0));
                                LauncherProvider.deleteItem(db, folderItems2.get(0));
                            }
                            added = false;
                        }
                    } else if ("gowidget".equals(name)) {

                        // Builds a gowidget entry: a favorites row of itemType 5 plus a gowidget
                        // row, linked through favoriteid and widgetid. Each accepted entry
                        // advances three counters: favorite id, widget id and gowidget id.
                        long favoriteId = 0;

                        String pkg = a.getString(1);
                        int spanXId = a.getInt(6, 0);
                        int spanYId = a.getInt(7, 0);
                        String layout = a.getString(11);
                        String themeID = a.getString(12);
                        String type_id = a.getString(13);

                        String cls = "default_search_widget";
                        boolean isValidate = false;
                        // The default_search_widget layout is added only when the system reports a
                        // global search activity; any other layout is accepted. The layout
                        // attribute must be present, since equals is called on it.
                        if (layout.equals(cls)) {
                            SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
                            ComponentName searchWidgetComponent = searchManager.getGlobalSearchActivity();
                            isValidate = (searchWidgetComponent != null);
                        } else {
                            isValidate = true;
                        }

                        if (isValidate) {
                            favoriteId = nextFavoriteId();
                            long widgetID = nextWidgetId();
                            values.put("spanX", spanXId);
                            values.put("spanY", spanYId);
                            values.put("appWidgetId", spanYId);
                            values.put("itemType", 5);
                            values.put("_id", favoriteId);

                            // appWidgetId holds the gowidget widget id, so this favorites row
                            // matches its gowidget row by that value.
                            values.put("appWidgetId", widgetID);

                            long id;
                            ContentValues go_widget_values = new ContentValues();
                            id = nextGowidgetId();
                            go_widget_values.put("widgetid", widgetID);
                            go_widget_values.put("_id", id);
                            go_widget_values.put("favoriteid", favoriteId);
                            go_widget_values.put("package", pkg);
                            go_widget_values.put("layout", layout);
                            go_widget_values.put("themeid", themeID);
                            go_widget_values.put("type", type_id);
                            added = addGowidgetItem(db, values, go_widget_values);

                        }
                    }
                    // Only top-level entries count; folder children do not raise the total.
                    if (added) {
                        i++;
                    }
                }
                a.recycle();
            }
        } catch (XmlPullParserException e) {
            Log.w(TAG, "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.w(TAG, "Got exception parsing favorites.", e);
        } catch (RuntimeException e) {
            Log.w(TAG, "Got exception parsing favorites.", e);
        }
        return i;
    }

    /**
     * Inserts the favorites row, then the gowidget row, and returns true only when both report a
     * positive id. When the favorites insert fails, the gowidget row is not attempted.
     */
    private boolean addGowidgetItem(SQLiteDatabase db, ContentValues favorite_values, ContentValues widget_values) {
        long id = LauncherProvider.insertAndCheck(this, db, "favorites", null, favorite_values);
        if (id <= 0) {
            return false;
        }

        long re = LauncherProvider.insertAndCheck(this, db, "gowidget", null, widget_values);

        if (re > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts an application favorite of itemType 0 with a 1x1 span, for the class and package
     * named by attributes 0 and 1, titled with the activity's label. If the package is not found
     * under its current name, the canonical name is tried; a second miss is logged and returns -1.
     * Returns the new _id, or -1 when the insert reports a negative id.
     */
    private long addActivityFavorite(SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager packageManager, Intent intent) {

        ActivityInfo info;
        String packageName = a.getString(1);
        String className = a.getString(0);
        long id;
        try {
            ComponentName cn;
            try {
                cn = new ComponentName(packageName, className);
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe) {
                // currentToCanonicalPackageNames returns one name per input, so index 0 belongs to
                // this package. A second lookup failure goes to the outer catch.
                String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
                cn = new ComponentName(packages[0], className);
                info = packageManager.getActivityInfo(cn, 0);
            }
            // The id is drawn before the insert, so a failed insert still consumes it.
            id = nextFavoriteId();
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            values.put("intent", intent.toUri(0));
            values.put("title", info.loadLabel(packageManager).toString());
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            values.put("_id", id);
            if (LauncherProvider.insertAndCheck(this, db, "favorites", null, values) < 0) {
                return -1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Unable to add favorite: " + packageName + "/" + className, e);
            id = -1;
        }
        return id;
    }

    /**
     * Writes itemType 2 and a 1x1 span into the caller's values, which lets the caller reuse them
     * for the copy folder. Returns the new id, or -1 when insertAndCheck reports zero or less,
     * whereas addActivityFavorite rejects only negative ids.
     */
    private long addFolder(SQLiteDatabase db, ContentValues values) {
        values.put("itemType", 2);
        values.put("spanX", 1);
        values.put("spanY", 1);
        long id = nextFavoriteId();
        values.put("_id", id);
        if (LauncherProvider.insertAndCheck(this, db, "favorites", null, values) <= 0) {
            return -1;
        } else {
            return id;
        }
    }

    private ComponentName getQuickSearchWidgetName() {
        // Provider used for search tags and for item type 1001 conversions.
        return new ComponentName("com.android.quicksearchbox", "com.android.quicksearchbox.SearchWidgetProvider");
    }

    private boolean addSearchWidget(SQLiteDatabase db, ContentValues values) {
        // Search widgets take a 4x1 span and clocks 2x2, the same spans allocateExistingWidgetIds
        // gives types 1001 and 1000.
        return addAppWidget(db, values, getQuickSearchWidgetName(), 4, 1);
    }

    private boolean addClockWidget(SQLiteDatabase db, ContentValues values) {
        ComponentName cn = new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider");
        return addAppWidget(db, values, cn, 2, 2);
    }

    /**
     * Adds the widget whose receiver is named by attributes 0 (class) and 1 (package), with spans
     * from attributes 6 and 7, which default to 0. A missing name returns false. As in
     * addActivityFavorite, a failed receiver lookup retries with the canonical package name; if
     * both fail, nothing is inserted and false is returned.
     */
    private boolean addAppWidgetFromArray(SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager packageManager) {
        boolean ok = false;
        String packageName = a.getString(1);
        String className = a.getString(0);
        if (packageName == null || className == null) {
            return false;
        }

        boolean hasPackage = true;
        ComponentName cn = new ComponentName(packageName, className);
        try {
            packageManager.getReceiverInfo(cn, 0);
        } catch (Exception e) {
            String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
            cn = new ComponentName(packages[0], className);
            try {
                packageManager.getReceiverInfo(cn, 0);
            } catch (Exception e1) {
                hasPackage = false;
            }
        }

        int spanX = a.getInt(6, 0);
        int spanY = a.getInt(7, 0);

        if (hasPackage) {
            ok = addAppWidget(db, values, cn, spanX, spanY);
        }

        return ok;
    }

    /**
     * Allocates a host widget id, inserts an itemType 4 row holding it, then asks AppWidgetManager
     * to bind the id to cn. The result reflects the insert alone, because
     * bindAppWidgetIdIfAllowed's boolean is not read, so a row can exist for a widget the system
     * declined to bind. A RuntimeException from allocation returns false.
     */
    private boolean addAppWidget(SQLiteDatabase db, ContentValues values, ComponentName cn, int spanX, int spanY) {
        boolean ok = false;
        int appWidgetId = 0;
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);
        try {
            appWidgetId = appWidgetHost.allocateAppWidgetId();

            values.put("itemType", 4);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            values.put("appWidgetId", appWidgetId);
            values.put("_id", nextFavoriteId());
            ok = LauncherProvider.insertAndCheck(this, db, "favorites", null, values) >= 0;

            widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, cn);
        } catch (RuntimeException ex) {
            Log.e(TAG, "Problem allocating appWidgetId", ex);
        }
        return ok;
    }

    /**
     * Inserts an app shortcut of itemType 1 with a 1x1 span, built from attributes 10 (intent
     * URI), 8 (icon resource) and 9 (title resource). The icon is stored as a resource name with
     * this app's package and iconType 0, not as a bitmap. Returns -1 on a malformed URI, or when
     * either resource id is 0, which is the default passed to getResourceId for a missing
     * attribute.
     */
    private long addShortcut(SQLiteDatabase db, ContentValues values, TypedArray a) {
        Resources r = mContext.getResources();

        final int iconResId = a.getResourceId(8, 0);
        final int titleResId = a.getResourceId(9, 0);

        Intent intent;
        String uri = null;
        try {
            uri = a.getString(10);
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            Log.w(TAG, "Shortcut has malformed uri: " + uri);
            return -1;
        }

        if (iconResId == 0 || titleResId == 0) {
            Log.w(TAG, "Shortcut is missing title or icon resource ID");
            return -1;
        }

        long id = nextFavoriteId();
        // setFlags replaces any flags parsed from the URI with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        values.put("intent", intent.toUri(0));
        values.put("title", r.getString(titleResId));
        values.put("itemType", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("iconType", 0);
        values.put("iconPackage", mContext.getPackageName());
        values.put("iconResource", r.getResourceName(iconResId));
        values.put("_id", id);
        if (LauncherProvider.insertAndCheck(this, db, "favorites", null, values) < 0) {
            return -1;
        }

        return id;
    }

}
