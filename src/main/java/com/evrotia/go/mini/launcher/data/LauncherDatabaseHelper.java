/*
 * Owns the launcher's SQLite database. It creates the favorites, gowidget, setting,
 * gesture_setting and appHide tables, fills a new database from old favorites or from the
 * default_workspace XML resource, and upgrades older schemas step by step to version 19. When the
 * upgrade chain falls short, it drops and recreates everything. Four in-memory counters hold the
 * highest favorite, widget, gowidget and appHide ids; the constructor seeds them and the workspace
 * loaders draw new ids through the getNext methods. Widget rows get real ids from one
 * AppWidgetHost before they are bound to providers, and LauncherProvider.insertInternal receives
 * this helper as its first argument.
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
import com.evrotia.go.mini.launcher.StyleableAttrIds;
import com.evrotia.go.mini.launcher.IconUtils;
import com.evrotia.go.mini.launcher.setting.SettingsContract;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.XmlParserUtils;
import com.evrotia.go.mini.widget.appwidget.AppWidgetUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Package-private, so only classes in this package can open it. The id counters are per instance,
 * each seeded from the table maxima when the instance is built.
 */
class LauncherDatabaseHelper extends SQLiteOpenHelper {
	private final Context context;
	/**
	 * Host id 1024 is used for every widget id allocated here; onCreate deletes this host to
	 * release ids left from earlier data.
	 */
	private final AppWidgetHost appWidgetHost;
	/**
	 * -1 marks a counter that has not yet been read from the database; getNextFavoriteId refuses
	 * to hand out ids while it is negative.
	 */
	private long maxFavoriteId = -1;
	/** SharedPreference File Name */
	private static final String SHARED_PREFS_NAME = "com.ics.launcher.prefs";
	private long maxGowidgetId = -1;
	/**
	 * Seeded from MAX(widgetid) of the gowidget table, not from favorites.appWidgetId, so it
	 * numbers gowidget widgets only.
	 */
	private int maxWidgetId = -1;
	private long maxAppHideId = -1;

	LauncherDatabaseHelper(Context context) {
		// Version 19 is also hard-coded in onUpgrade's final check; the two must move together.
		super(context, "launcher.db", null, 19);
		this.context = context;
		// Built before any getWritableDatabase call, because onCreate and onUpgrade can run inside
		// that call and both use the host.
		appWidgetHost = new AppWidgetHost(context, 1024);
		// The -1 test is evaluated before getWritableDatabase runs, and that call may run onCreate
		// or onUpgrade and move the counter, so the queried MAX(_id) then replaces whatever they
		// left. For the later counters, a fresh onCreate has already set them to 1 or more, so
		// their tests fail and they keep the values reached during the workspace load.
		if (maxFavoriteId == -1) {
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
	 * 发送通知
	 */
	private void notifyFavoritesChanged() {
		// Passing a null observer notifies every observer registered on the reset URI.
		context.getContentResolver().notifyChange(
				LauncherProvider.APP_WIDGET_RESET_URI, null);
	}

	/**
	 * Runs once for a new database, inside getWritableDatabase. The counters are set to 1 first
	 * because the workspace load below calls the getNext methods, which throw while a counter is
	 * negative; the first id handed out is therefore 2.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		maxFavoriteId = 1;
		maxGowidgetId = 1;
		maxWidgetId = 1;
		maxAppHideId = 1;
		// 创建favorites表
		db.execSQL("CREATE TABLE favorites ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "title TEXT,"
				+ "intent TEXT,"
				+ "container INTEGER,"
				+ "screen INTEGER,"
				+ "cellX INTEGER,"
				+ "cellY INTEGER,"
				+ "spanX INTEGER,"
				+ "spanY INTEGER,"
				+ "itemType INTEGER,"
				+ "appWidgetId INTEGER NOT NULL DEFAULT -1,"
				+ "isShortcut INTEGER,"
				+ "iconType INTEGER,"
				+ "iconPackage TEXT,"
				+ "iconResource TEXT,"
				+ "icon BLOB,"
				+ "uri TEXT,"
				+ "displayMode INTEGER,"
				+ "appWidgetConfigure TEXT," // appWidget配置界面名字
				+ "appWidgetProvider TEXT" + ");"); // appWidget提供者类名

		// 创建gowidget 表
		db.execSQL("create table gowidget("
				+ "_id INTEGER PRIMARY KEY,"
				+ "favoriteid numeric, " + "widgetid numeric, " // appWidgetId
				+ "type numeric, "
				+ "layout text, "
				+ "package text, "
				+ "classname text, "
				+ "theme text, " + "themeid numeric, " + "prototype numeric, "
				+ "entry text, " + "configActivty text, "
				+ "longkeyConfigActivty text " + ")");

		// 创建setting 表
		db.execSQL("create table setting(_id INTEGER PRIMARY KEY,"
				+ "useDock INTEGER," + "dockPage INTEGER,"
				+ "dockIconCount INTEGER," + "dockIndicator INTEGER,"
				+ "dockDivider INTEGER," + "dockLoop INTEGER," // 是否循环
				+ "autoShortcut INTEGER," // 是否显示系统默认自动快捷方式
				+ "shortcutPage INTEGER," // 快捷方式显示的屏幕
				+ "shortcutUseOtherPage INTEGER," // 剩余图标用其他屏
				+ "colorTheme INTEGER," + "scrollVelocity INTEGER,"
				+ "animationVelocity INTEGER," + "toggleStyle INTEGER, "
				+ "slidebar INTEGER, " + "slidebar_touch_feedback INTEGER, "
				+ "slidebar_ratio_left REAL, "
				+ "slidebar_ratio_top REAL, "
				+ "slidebar_ratio_right REAL, "
				+ "slidebar_ratio_bottom REAL, "
				+ "screen_count INTEGER, " + "home_screen INTEGER, "
				+ "showcelsius INTEGER," + "screen_cell_countx INTEGER,"
				+ "screen_cell_county INTEGER," + "wallpaper_scroll INTEGER,"
				+ "slider_bar_pkg text,"
				+ "screen_effect_type INTEGER,"
				+ "gesture_default_page INGETER," // 默认第几屏
				+ "drawer_transparency INGETER," // 背景透明度
				+ "notification_bar INGETER," // 是否隐藏通知栏
				+ "drawer_scroll_effect INGETER," // 滑动效果
				+ "hideLabel INGETER,"
				+ "drawer_cell_countx INTEGER," + "drawer_cell_county INTEGER"
				+ ")");
		// 将设置数据载入数据库
		db.execSQL(SettingsContract.insertSettingSql);
		// 创建手势设置表
		db.execSQL("create table gesture_setting(_id INTEGER PRIMARY KEY,"
				+ "action_id INTEGER,"
				+ "type INTEGER,"
				+ "action_name  text,"
				+ "content  text" + ")");
		// 初始化手势设置表
		db.execSQL("insert into gesture_setting('action_id','type','action_name','content')"
				+ "VALUES ('1','1','" + R.string.mini_menu + "','107')");
		// 创建APPHIDE表
		db.execSQL("create table appHide(_id INTEGER PRIMARY KEY,"
				+ "packageName text, " + "className text, " + "isHide numeric "
				+ ")");

		// A new database holds no widget rows, so deleteHost releases every widget id this host
		// still holds, and the reset notification tells observers to drop their widget state.
		if (appWidgetHost != null) {
			appWidgetHost.deleteHost();
			notifyFavoritesChanged();
		}
		// 从旧版本载入完整个工作区配置
		if (!migrateOldFavorites(db)) {
			// Reached only when no old favorites were migrated. It records the older-user state
			// and the new_user_to_rate flag in the shared preferences file; any exception is
			// swallowed so a preferences failure cannot stop the workspace load.
			try {
				int is_older_user = AppInfoUtils.getOlderUserState(context);
				SharedPreferences sharedPreferences = context
						.getSharedPreferences(SHARED_PREFS_NAME,
								Context.MODE_PRIVATE);
				sharedPreferences.edit().putInt("is_older_user", is_older_user)
						.commit();
				sharedPreferences.edit().putBoolean("new_user_to_rate", true)
						.commit();
			} catch (Exception e) {
			}
			// -1 applies no container filter, so every item in default_workspace is loaded;
			// upgrade step 9 passes -101 instead.
			loadDefaultWorkspace(db, -1);
		}
	}

	/**
	 * 载入旧版本的配置
	 * @param db 数据库对象
	 * @return 是否成功
	 */
	private boolean migrateOldFavorites(SQLiteDatabase db) {
		// The old favorites sit behind a settings content URI. If that provider is missing, the
		// query throws or returns null, the exception is swallowed, and false sends onCreate to
		// the default workspace.
		boolean result = false;
		Uri uri = Uri.parse("content://settings/old_favorites?notify=true");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;

		try {
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception e) {
		}
		// An empty cursor is skipped, so result stays false.
		if (cursor != null && cursor.getCount() > 0) {
			try {
				result = copyOldFavorites(db, cursor) > 0;
			} finally {
				cursor.close();
			}

			// Source rows are deleted only after a nonzero copy, so a failed copy leaves them in
			// place.
			if (result) {
				resolver.delete(uri, null, null);
			}
		}
		// Copied rows all carry appWidgetId -1, and allocateAppWidgetIds gives rows of item types
		// 1000 to 1002 real ids from this helper's host.
		if (result) {
			// Convert existing widgets only if the migration was
			// successful
			allocateAppWidgetIds(db);
		}
		return result;
	}

	/**
	 * 
	 * @param db 数据库
	 * @param c OldFavorites 表
	 * @return 数目
	 */
	private int copyOldFavorites(SQLiteDatabase db, Cursor c) {
		// getColumnIndexOrThrow makes a source missing any of these columns throw
		// IllegalArgumentException, which migrateOldFavorites does not catch.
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

		// All rows are read into memory before the write transaction starts; the array is sized by
		// getCount, so each row fills one slot. spanX and spanY are not copied.
		ContentValues[] rows = new ContentValues[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			ContentValues values = new ContentValues(c.getColumnCount());
			values.put("_id", c.getLong(idIndex));
			values.put("intent", c.getString(intentIndex));
			values.put("title", c.getString(titleIndex));
			values.put("iconType", c.getInt(iconTypeIndex));
			values.put("icon", c.getBlob(iconIndex));
			values.put("iconPackage", c.getString(iconPackageIndex));
			values.put("iconResource", c.getString(iconResourceIndex));
			values.put("container", c.getInt(containerIndex));
			values.put("itemType", c.getInt(itemTypeIndex));
			values.put("appWidgetId", -1);
			values.put("screen", c.getInt(screenIndex));
			values.put("cellX", c.getInt(cellXIndex));
			values.put("cellY", c.getInt(cellYIndex));
			values.put("uri", c.getString(uriIndex));
			values.put("displayMode", c.getInt(displayModeIndex));
			rows[i++] = values;
		}

		int total = 0;
		// All inserts share one transaction. The first insertInternal result below zero returns 0
		// before setTransactionSuccessful, so endTransaction rolls back every row already
		// inserted. Example: with 5 rows and the third failing, nothing is kept and 0 is reported.
		db.beginTransaction();
		try {
			for (ContentValues values : rows) {
				if (LauncherProvider.insertInternal(this, db, "favorites", null,
						values) < 0) {
					return 0;
				} else {
					total++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return total;
	}

	/**
	 * Each step runs only while oldVersion is below its target and advances oldVersion when it
	 * succeeds. Example: a database at version 12 starts with the step for 13. Steps 6 and 10
	 * onward also require upgraded to be true, while steps 7, 8 and 9 run without that check.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 任一步失败后，后续的原地升级步骤都会跳过，最后清空重建
		boolean upgraded = true;

		if (oldVersion < 3) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;");
				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
				// Old version remains, which means we wipe old data
				upgraded = false;
			} finally {
				db.endTransaction();
			}

			// Convert existing Gadgets to AppWidgets
			if (upgraded) {
				// allocateAppWidgetIds writes into the appWidgetId column, so it runs only after
				// the ALTER committed.
				allocateAppWidgetIds(db);
				oldVersion = 3;
			}
		}

		// Version 4 needs no schema change; the step only advances the counter.
		if (oldVersion < 4) {
			oldVersion = 4;
		}

		if (oldVersion < 6) {
			if (upgraded) {
				db.beginTransaction();
				try {
					// Raises every favorites row's screen number by one across all containers; for
					// example, screen 0 becomes 1.
					db.execSQL("UPDATE favorites SET screen=(screen + 1);");
					db.setTransactionSuccessful();
				} catch (SQLException ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}

				// oldVersion reaches 6 only when upgradeContactShortcuts returns true.
				if (upgradeContactShortcuts(db)) {
					oldVersion = 6;
				}
			}
		}

		if (oldVersion < 7) {
			allocateAppWidgetIds(db);
			oldVersion = 7;
		}
		if (oldVersion < 8) {
			normalizeIcons(db);
			oldVersion = 8;
		}
		// Loads only the default_workspace items whose container attribute is -101. The counter is
		// read from the table first because getNextFavoriteId throws while it holds -1.
		if (oldVersion < 9) {
			if (maxFavoriteId == -1) {
				maxFavoriteId = queryMaxFavoriteId(db);
			}
			loadDefaultWorkspace(db, -101);
			oldVersion = 9;
		}
		if (oldVersion < 10) {
			if (upgraded) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN screen_count INTEGER NOT NULL DEFAULT 3;");
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN home_screen INTEGER NOT NULL DEFAULT 0;");
					// The showcelsius default is computed once from the locale at upgrade time and
					// written into the column definition.
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN showcelsius INTEGER NOT NULL DEFAULT "
							+ SettingsContract.isChineseLocale()
							+ ";");
					db.setTransactionSuccessful();
					// oldVersion advances inside the try, after setTransactionSuccessful, so a
					// throw from any ALTER leaves it at 9 and clears upgraded.
					oldVersion = 10;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}

		// 新增主题快捷方式图标
		if (oldVersion < 11) {
			if (upgraded) {
				db.beginTransaction();
				Cursor cursor = null;
				Cursor cursor2 = null;
				try {
					// The intent is parsed and flagged exactly as in buildThemeShortcutValues, so
					// toUri(0) yields the same stored string and the equality query finds an
					// existing copy.
					Intent intent = Intent
							.parseUri(
									"minishortcut://com.evrotia.go.mini.launcher/theme",
									0);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					cursor = db.query("favorites", new String[] { "intent" },
							"intent = '" + intent.toUri(0) + "'", null, null,
							null, null);
					// When a theme shortcut already exists, the insert is skipped and the
					// transaction ends without being marked successful, which discards nothing
					// because nothing was written.
					if (!(cursor.moveToFirst() && cursor.getCount() > 0)) {
						cursor.close();
						// Only items in container -100 are scanned, ordered by screen, to build
						// the occupancy grid.
						cursor2 = db
								.query("favorites", new String[] { "screen",
										"cellX", "cellY", "spanX", "spanY" },
										"container = -100", null, null, null,
										"screen ASC");
						// null means all 48 cells of the first three 4×4 screens are taken, and no
						// shortcut is added.
						int[] tmpPos = findFreeCellSlot(cursor2);
						if (tmpPos != null) {
							ContentValues values = buildThemeShortcutValues(tmpPos);
							if (values != null) {
								long id = db.insert("favorites", null, values);
								// Only a positive row id marks the transaction successful, so a
								// failed insert is rolled back.
								if (Long.valueOf(id) > 0) {
									db.setTransactionSuccessful();
								}
							}
						}
					}
					// oldVersion becomes 11 even when the shortcut was skipped, as long as nothing
					// threw.
					oldVersion = 11;
				} catch (Exception ex) {
					// An exception here is only logged. upgraded stays true and oldVersion stays
					// below 11, so the later steps still run and can carry it to 19.
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
				} finally {
					// The first cursor may already have been closed when no theme shortcut
					// existed, so both cursors are checked with isClosed before closing.
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					if (cursor2 != null && !cursor2.isClosed()) {
						cursor2.close();
					}
					db.endTransaction();
				}
			}
		}
		// appHide is created here without the className column, which step 18 adds.
		if (oldVersion < 12) {
			if (upgraded) {
				db.beginTransaction();
				try {
					// 创建APPHIDE表
					db.execSQL("create table appHide(_id INTEGER PRIMARY KEY,"
							+ "packageName text, "
							+ "isHide numeric " + ")");
					// 新增countx，county字段
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN screen_cell_countx INTEGER NOT NULL DEFAULT 4;");
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN screen_cell_county INTEGER NOT NULL DEFAULT 4;");
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN wallpaper_scroll INTEGER NOT NULL DEFAULT 1;");
					db.setTransactionSuccessful();
					// The new appHide table is empty, so the counter restarts at 1 and the first
					// hidden-app id is 2. Setting the counter here also stops the constructor from
					// querying it.
					maxAppHideId = 1;
					oldVersion = 12;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}
		// slider条
		if (oldVersion < 13) {
			if (upgraded) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN slider_bar_pkg text;");
					db.setTransactionSuccessful();
					oldVersion = 13;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}
		// 手势设置 新壁纸动画效果
		if (oldVersion < 14) {
			// Creates and seeds gesture_setting the same way onCreate does. action_name stores the
			// numeric resource id of R.string.mini_menu, not the string text.
			if (upgraded) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN screen_effect_type  INTEGER NOT NULL DEFAULT 2;");
					// 创建手势设置表
					db.execSQL("create table gesture_setting(_id INTEGER PRIMARY KEY,"
							+ "action_id INTEGER,"
							+ "type INTEGER,"
							+ "action_name  text,"
							+ "content  text" + ")");

					// 初始化手势设置表
					db.execSQL("insert into gesture_setting('action_id','type','action_name','content')"
							+ "VALUES ('1','1','" + R.string.mini_menu + "','107')");
					// 默认第几屏
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN gesture_default_page INTEGER NOT NULL DEFAULT 1;");
					db.setTransactionSuccessful();
					oldVersion = 14;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}
		// 抽屉
		if (oldVersion < 15) {
			if (upgraded) {
				db.beginTransaction();
				try {
					// 抽屉背景透明度
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN drawer_transparency INTEGER NOT NULL DEFAULT 75;");
					// 状态栏
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN notification_bar INTEGER NOT NULL DEFAULT 0;");
					db.setTransactionSuccessful();
					oldVersion = 15;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}
		// 抽屉 滑动效果
		if (oldVersion < 16) {
			if (upgraded) {
				db.beginTransaction();
				try {
					// 抽屉滑动效果
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN drawer_scroll_effect INTEGER NOT NULL DEFAULT 2;");
					// 隐藏标签
					db.execSQL("ALTER TABLE setting "
							+ "ADD COLUMN hideLabel INTEGER NOT NULL DEFAULT 0;");
					db.setTransactionSuccessful();
					oldVersion = 16;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}

		if (oldVersion < 17) {
			if (upgraded) {
				db.beginTransaction();
				try {
					// 交换container为-101的第0屏与第1屏
					db.execSQL("UPDATE favorites SET screen='999' WHERE container=-101 AND screen='1'");
					db.execSQL("UPDATE favorites SET screen='1' WHERE container=-101 AND screen='0'");
					db.execSQL("UPDATE favorites SET screen='0' WHERE container=-101 AND screen='999'");
					db.execSQL("ALTER TABLE favorites "
							+ "ADD COLUMN appWidgetConfigure TEXT ;"); // appWidgetId配置界面名字
					db.execSQL("ALTER TABLE favorites "
							+ "ADD COLUMN appWidgetProvider TEXT ;"); // appWidgetId提供者类名
					db.execSQL("ALTER TABLE setting ADD COLUMN drawer_cell_countx INTEGER NOT NULL DEFAULT 4;");
					db.execSQL("ALTER TABLE setting ADD COLUMN drawer_cell_county INTEGER NOT NULL DEFAULT 5;");
					db.setTransactionSuccessful();
					oldVersion = 17;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}

		if (oldVersion < 18) {
			if (upgraded) {
				// 为appHide表添加类名字段
				db.beginTransaction();
				try {
					// A failure clears upgraded like the other steps, so the final check wipes the
					// database.
					db.execSQL("ALTER TABLE appHide ADD COLUMN className TEXT ;");
					db.setTransactionSuccessful();
					oldVersion = 18;
				} catch (Exception e) {
					e.printStackTrace();
					upgraded = false;
				} finally {
					db.endTransaction();
				}
			}
		}

		if (oldVersion < 19) {
			if (upgraded) {
				// 添加slidebar触摸反馈开关及位置比例字段
				db.beginTransaction();
				try {
					// A failure here is logged without clearing upgraded; oldVersion then stays at
					// 18, and that alone triggers the wipe below.
					db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_touch_feedback INTEGER NOT NULL DEFAULT 0;");
					db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_left REAL NOT NULL DEFAULT 0.0;");
					db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_top REAL NOT NULL DEFAULT 0.18;");
					db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_right REAL NOT NULL DEFAULT 0.05;");
					db.execSQL("ALTER TABLE setting ADD COLUMN slidebar_ratio_bottom REAL NOT NULL DEFAULT 0.85;");
					db.setTransactionSuccessful();
					oldVersion = 19;
				} catch (Exception ex) {
					Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
					// Old version remains, which means we wipe old data
				} finally {
					db.endTransaction();
				}
			}
		}

		// 未能升级到最新版本时，清空所有表并重建
		if (oldVersion != 19) {
			Log.w("Launcher.LauncherProvider", "Destroying all old data.");
			db.execSQL("DROP TABLE IF EXISTS favorites");
			db.execSQL("DROP TABLE IF EXISTS gowidget");
			db.execSQL("DROP TABLE IF EXISTS setting");
			db.execSQL("DROP TABLE IF EXISTS appHide");
			db.execSQL("DROP TABLE IF EXISTS gesture_setting");
			onCreate(db);
		}
	}

	/**
	 * build theme shortcut content values.
	 * @param tmpPos position
	 * @return ContentValues
	 */
	private ContentValues buildThemeShortcutValues(int[] tmpPos) {
		// Builds a 1×1 shortcut row (itemType 1, iconType 0) in container -100 at tmpPos, read as
		// {screen, cellX, cellY}. The icon is stored as the full resource name of theme_logo in
		// this package. No _id is set, so the database assigns the primary key on insert. Returns
		// null only when the fixed URI fails to parse.
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("title", context
					.getString(R.string.manage_theme_title_icon_lable));
			Intent addIntent = Intent.parseUri(
					"minishortcut://com.evrotia.go.mini.launcher/theme", 0);
			addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			values.put("intent", addIntent.toUri(0));
			values.put("container", -100);
			values.put("screen", tmpPos[0]);
			values.put("cellX", tmpPos[1]);
			values.put("cellY", tmpPos[2]);
			values.put("spanX", 1);
			values.put("spanY", 1);
			values.put("itemType", 1);
			values.put("appWidgetId", -1);
			values.put("iconType", 0);
			values.put("iconPackage", context.getPackageName());
			Resources resources = context.getResources();
			String icon = resources.getResourceName(R.drawable.theme_logo);
			values.put("iconResource", icon);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			values = null;
		}
		return values;
	}

	/**
	 * get free cell.
	 * @param cursor cursor
	 * @return position
	 */
	private int[] findFreeCellSlot(Cursor cursor) {
		// moveToFirst and moveToLast both succeed only for a non-empty cursor; an empty container
		// -100 gives {0, 0, 0}, the first cell of screen 0.
		int[] tmpPos = null;
		if (cursor.moveToFirst() && cursor.moveToLast()) {
			final int screenIndex = cursor.getColumnIndex("screen");
			final int cellXIndex = cursor.getColumnIndex("cellX");
			final int cellYIndex = cursor.getColumnIndex("cellY");
			final int spanXIndex = cursor.getColumnIndex("spanX");
			final int spanYIndex = cursor.getColumnIndex("spanY");
			// The occupancy grid is indexed [screen][cellX][cellY] for three screens of 4×4 cells.
			// An item whose screen or cell falls outside it throws ArrayIndexOutOfBoundsException,
			// which the upgrade step's catch logs.
			boolean[][][] cells = new boolean[3][4][4];
			// Rewinds after moveToLast so the loop visits every row.
			cursor.moveToFirst();
			do {
				markCellsOccupied(cells, cursor.getInt(screenIndex),
						cursor.getInt(cellXIndex), cursor.getInt(cellYIndex),
						cursor.getInt(spanXIndex), cursor.getInt(spanYIndex));
			} while (cursor.moveToNext());
			tmpPos = findFreeCell(cells, 3);
		} else {
			// first loop
			tmpPos = new int[] { 0, 0, 0 };
		}
		return tmpPos;
	}

	/**
	 * 检查是否有可用的位置
	 * @param cells 占用信息
	 * @param maxScreen 检查的屏幕数
	 * @return 可用的位置
	 */
	private int[] findFreeCell(boolean[][][] cells, int maxScreen) {
		// Scans screen by screen, then cellX, then cellY, and returns the first free cell as
		// {screen, cellX, cellY}. Example: if cellX 0 is fully taken on screen 0, the result is
		// {0, 1, 0}. Returns null when all maxScreen × 16 cells are taken.
		for (int s = 0; s < maxScreen; s++) {
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					if (!cells[s][i][j]) {
						return new int[] { s, i, j };
					}
				}
			}
		}
		return null;
	}

	/**
	 * 标记 被占用的位置
	 * @param cells 占用信息
	 * @param screen 屏幕编号
	 * @param cellX 横坐标
	 * @param cellY 纵坐标
	 * @param spanX 横跨
	 * @param spanY 纵跨
	 */
	private void markCellsOccupied(boolean[][][] cells, int screen, int cellX,
			int cellY, int spanX, int spanY) {
		// Marks the rectangle starting at (cellX, cellY) that spans spanX columns and spanY rows.
		// Example: cellX 1, spanX 2, cellY 0, spanY 1 marks [screen][1][0] and [screen][2][0]. A
		// zero span marks nothing.
		for (int xx = cellX; xx < cellX + spanX; xx++) {
			for (int yy = cellY; yy < cellY + spanY; yy++) {
				cells[screen][xx][yy] = true;
			}
		}
	}

	/**
	 * Rewrites shortcut rows (itemType 1) whose intent is ACTION_VIEW on a contacts URI into a
	 * QUICK_CONTACT intent on the same data. A row with an unparsable URI, or with null data that
	 * raises a RuntimeException, is logged and left as is. An SQLException rolls back every
	 * rewrite and returns false, as does a null cursor.
	 */
	private boolean upgradeContactShortcuts(SQLiteDatabase db) {
		final String selectWhere = LauncherProvider.buildOrClause("itemType",
				new int[] { 1 });

		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.query("favorites", new String[] { "_id", "intent" },
					selectWhere, null, null, null, null);

			if (c == null) {
				return false;
			}

			// One ContentValues is cleared and reused for each update and holds only the new
			// intent.
			ContentValues values = new ContentValues();

			// 将指向联系人的查看快捷方式改为快速联系人
			int keyIndex = c.getColumnIndex("_id");
			int intentIndex = c.getColumnIndex("intent");
			while (c != null && c.moveToNext()) {
				long favoriteId = c.getLong(keyIndex);
				String intentUri = c.getString(intentIndex);
				if (intentUri != null) {
					try {
						Intent intent = Intent.parseUri(intentUri, 0);
						Log.d("Home", intent.toString());
						Uri uri = intent.getData();
						String data = uri.toString();
						if ((Intent.ACTION_VIEW.equals(intent.getAction()))
								&& (data.startsWith("content://contacts/people/") || data
										.startsWith("content://com.android.contacts/contacts/lookup/"))) {

							Intent newIntent = new Intent(
									"com.android.contacts.action.QUICK_CONTACT");
							newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.setData(uri);
							newIntent.putExtra("mode", 3);
							newIntent.putExtra("exclude_mimes", (String[]) null);
							values.clear();
							values.put("intent", newIntent.toUri(0));
							// Updates by primary key, one row at a time, inside the outer
							// transaction.
							db.update("favorites", values, "_id=" + favoriteId,
									null);
						}
					} catch (RuntimeException ex) {
						Log.e("Launcher.LauncherProvider",
								"Problem upgrading shortcut", ex);
					} catch (URISyntaxException e) {
						Log.e("Launcher.LauncherProvider",
								"Problem upgrading shortcut", e);
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			Log.w("Launcher.LauncherProvider",
					"Problem while upgrading contacts", ex);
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
	 * Re-encodes every stored bitmap icon (iconType 1). Each blob is decoded, passed through
	 * IconUtils.normalizeIcon, flattened with ItemInfo.flattenBitmap and written back through one
	 * compiled UPDATE. A row that fails, including one with a null blob, is logged and skipped,
	 * and only the first failure logs a stack trace. An SQLException rolls back all updates.
	 */
	private void normalizeIcons(SQLiteDatabase db) {
		Log.d("Launcher.LauncherProvider", "normalizing icons");

		db.beginTransaction();
		boolean logged = false;
		Cursor c = null;
		SQLiteStatement update = null;
		try {
			update = db.compileStatement("UPDATE favorites SET icon=? WHERE _id=?");

			c = db.rawQuery("SELECT _id, icon FROM favorites WHERE iconType=1",
					null);

			final int idIndex = c.getColumnIndexOrThrow("_id");
			final int iconIndex = c.getColumnIndexOrThrow("icon");

			while (c.moveToNext()) {
				long id = c.getLong(idIndex);
				byte[] data = c.getBlob(iconIndex);
				try {
					Bitmap bitmap = IconUtils.normalizeIcon(
							BitmapFactory.decodeByteArray(data, 0, data.length),
							context);
					if (bitmap != null) {
						// Parameter 2 is the _id and parameter 1 the icon, matching the order of
						// the placeholders in the compiled statement.
						update.bindLong(2, id);
						data = ItemInfo.flattenBitmap(bitmap);
						// If flattening returns null, the row keeps its old icon, but the bitmap
						// is still recycled.
						if (data != null) {
							update.bindBlob(1, data);
							update.execute();
						}
						bitmap.recycle();
					}
				} catch (Exception e) {
					if (!logged) {
						Log.e("Launcher.LauncherProvider",
								"Failed normalizing icon " + id, e);
					} else {
						Log.e("Launcher.LauncherProvider",
								"Also failed normalizing icon " + id);
					}
					logged = true;
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			Log.w("Launcher.LauncherProvider",
					"Problem while allocating appWidgetIds for existing widgets",
					ex);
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

	/**
	 * Pre-increments, so with the counter at 41 the call returns 42 and leaves 42 stored. An id
	 * taken by a failed insert is not given back.
	 */
	public long getNextFavoriteId() {
		if (maxFavoriteId < 0) {
			throw new RuntimeException("Error: max id was not initialized");
		}
		maxFavoriteId += 1;
		return maxFavoriteId;
	}

	/**
	 * Same pre-increment rule as getNextFavoriteId, over the gowidget widgetid maximum.
	 */
	public int getNextWidgetId() {
		if (maxWidgetId < 0) {
			throw new RuntimeException("Error: max id was not initialized");
		}
		maxWidgetId++;
		return maxWidgetId;
	}

	/**
	 * Same pre-increment rule as getNextFavoriteId, over the gowidget _id maximum.
	 */
	public long getNextGowidgetId() {
		if (maxGowidgetId < 0) {
			throw new RuntimeException("Error: max id was not initialized");
		}
		maxGowidgetId += 1;
		return maxGowidgetId;
	}

	/**
	 * Same pre-increment rule as getNextFavoriteId, over the appHide _id maximum.
	 */
	public long getNextAppHideId() {
		if (maxAppHideId < 0) {
			throw new RuntimeException("Error: max id was not initialized");
		}
		maxAppHideId += 1;
		return maxAppHideId;
	}

	/**
	 * 查询最大的工作区配置ID
	 * @param myDropDb
	 * @return id
	 */
	private long queryMaxFavoriteId(SQLiteDatabase myDropDb) {
		// The -1 check fires only when the query returns no row; an empty table still returns one
		// row holding a NULL maximum, so the exception marks a failed query rather than an empty
		// table.
		Cursor c = myDropDb.rawQuery("SELECT MAX(_id) FROM favorites", null);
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
	 * 查询最大的桌面功能配置ID
	 * @param myDropDb
	 * @return id
	 */
	private long queryMaxGowidgetId(SQLiteDatabase myDropDb) {
		// Same pattern as queryMaxFavoriteId, over gowidget._id.
		Cursor c = myDropDb.rawQuery("SELECT MAX(_id) FROM gowidget", null);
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
	 * Reads the highest widgetid stored in gowidget, the seed for getNextWidgetId;
	 * favorites.appWidgetId is not consulted.
	 */
	private int queryMaxWidgetId(SQLiteDatabase myDropDb) {
		Cursor c = myDropDb.rawQuery("SELECT MAX(widgetid) FROM gowidget",
				null);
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

	/**
	 * 查询最大的隐藏应用ID
	 * @param db
	 * @return id
	 */
	private long queryMaxAppHideId(SQLiteDatabase db) {
		// Same pattern as queryMaxFavoriteId, over appHide._id.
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
	 * Turns rows of item types 1000, 1001 and 1002 into real widgets. Each row gets a fresh id
	 * from appWidgetHost, is rewritten as itemType 4 with a fixed span, and is bound to a provider
	 * chosen by its old type. Example: a 1001 row becomes itemType 4, 4×1, bound to
	 * searchWidgetComponent; 1000 and 1002 rows become 2×2.
	 */
	private void allocateAppWidgetIds(SQLiteDatabase db) {
		AppWidgetManager.getInstance(context);

		// Try converting allocated widget ids to real widgets
		String selectWhere = LauncherProvider.buildOrClause("itemType",
				new int[] { 1000, 1002, 1001 });

		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.query("favorites",
					new String[] { "_id", "itemType" }, selectWhere, null,
					null, null, null);

			ContentValues values = new ContentValues();
			// The columns are read by position, matching the projection order _id, itemType.
			while (c != null && c.moveToNext()) {
				long favoriteId = c.getLong(0);
				int type = c.getInt(1);
				// Allocate and update database with new appWidgetId
				try {
					int appWidgetId = appWidgetHost.allocateAppWidgetId();

					values.clear();
					values.put("itemType", 4);
					values.put("appWidgetId", appWidgetId);

					if (type == 1001) {
						values.put("spanX", 4);
						values.put("spanY", 1);
					} else {
						values.put("spanX", 2);
						values.put("spanY", 2);
					}

					// The row is updated before binding, so if binding throws, the
					// RuntimeException is logged and the row keeps its new itemType and id without
					// a bound provider.
					db.update("favorites", values, "_id=" + favoriteId, null);

					// Bind the widget to its provider
					if (type == 1000) {
						AppWidgetUtils.bindAppWidget(
								context,
								appWidgetId,
								new ComponentName(
										"com.android.alarmclock",
										"com.android.alarmclock.AnalogAppWidgetProvider"),
								AppInfoUtils.getBindOptions(),
								0);
					} else if (type == 1002) {
						AppWidgetUtils
								.bindAppWidget(context,
										appWidgetId,
										new ComponentName(
												"com.android.camera",
												"com.android.camera.PhotoAppWidgetProvider"),
										AppInfoUtils.getBindOptions(),
										0);
					} else if (type == 1001) {
						AppWidgetUtils.bindAppWidget(context, appWidgetId,
								searchWidgetComponent(), AppInfoUtils.getBindOptions(),
								0);
					}
				} catch (RuntimeException ex) {
					Log.e("Launcher.LauncherProvider",
							"Problem allocating appWidgetId", ex);
				}
			}

			// The transaction commits even when some rows failed to allocate or bind; only an
			// SQLException rolls it back.
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			Log.w("Launcher.LauncherProvider",
					"Problem while allocating appWidgetIds for existing widgets",
					ex);
		} finally {
			db.endTransaction();
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * load the default workspace used in DefaultWorkspace.xml.
	 * @param db
	 *            database object
	 * @param packageName
	 *            container whose items are loaded, -1 for all
	 * @return number of added items
	 */
	private int loadDefaultWorkspace(SQLiteDatabase db, long packageName) {
		// Inserts one row group per child element of the root favorites element, dispatching on
		// the tag name. Any parse or runtime error stops the walk, including the exception thrown
		// for an unexpected folder child. The error is logged, and rows inserted so far stay
		// because no transaction wraps them.
		final PackageManager pm = context.getPackageManager();
		// One launcher intent is reused for every favorite; addFavoriteActivity overwrites its
		// component and flags each time.
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		int count = 0;
		boolean added = false;
		ContentValues values = new ContentValues();
		XmlResourceParser parser = null;
		try {
			final int workspaceResourceId = R.xml.default_workspace;
			parser = context.getResources().getXml(
					workspaceResourceId);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			XmlParserUtils.beginDocument(parser, "favorites");

			final int depth = parser.getDepth();

			int type;
			// Loops until the END_TAG that closes the root element, at the depth recorded after
			// beginDocument, or until the end of the document; only START_TAGs are handled.
			while (((type = parser.next()) != XmlPullParser.END_TAG || parser
					.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}

				added = false;
				final String name = parser.getName();

				// Attributes are read by index into StyleableAttrIds.favoriteAttrs, using the ID_
				// constants declared at the end of the class.
				TypedArray a = context.obtainStyledAttributes(attrs,
						StyleableAttrIds.favoriteAttrs);

				// Items without a container attribute go to container -100. The attribute is
				// parsed with Long.valueOf, so a non-numeric value throws and ends the whole load.
				long container = -100;
				if (a.hasValue(ID_CONTAINER)) {
					container = Long.valueOf(a.getString(ID_CONTAINER));
				}
				if (packageName != -1 && packageName != container) {
					a.recycle();
					continue;
				}

				String packageStr = a.getString(ID_PACKAGE_NAME);
				String container_screen = a.getString(ID_SCREEN);
				String x = a.getString(ID_CELL_X);
				String y = a.getString(ID_CELL_Y);

				// Screen and cell values are stored as the XML strings. Every top-level tag's row
				// starts with these four columns before its handler adds the rest.
				values.clear();
				values.put("container", container);
				values.put("screen", container_screen);
				values.put("cellX", x);
				values.put("cellY", y);
				if ("favorite".equals(name)) {
					long id = addFavoriteActivity(db, values, a, pm, mainIntent);
					added = id >= 0;
				} else if ("search".equals(name)) {
					added = addSearchWidget(db, values);
				} else if ("clock".equals(name)) {
					added = addClockWidget(db, values);
				} else if ("appwidget".equals(name)) {
					added = addAppWidgetFromXml(db, values, a, pm);
				} else if ("shortcut".equals(name)) {
					long id = addShortcut(db, values, a);
					added = id >= 0;
				} else if ("folder".equals(name)) {

					String title;
					// A title attribute that names a resource wins; otherwise the generic
					// folder_name string is used.
					int titleResId = a.getResourceId(ID_TITLE, -1);
					if (titleResId != -1) {
						title = context.getResources().getString(titleResId);
					} else {
						title = context.getResources().getString(
								(R.string.folder_name));
					}
					values.put("title", title);
					long folderId = addFolder(db, values);
					added = folderId >= 0;

					// 在container -102中再构造一个相同的文件夹
					long folderId2 = -1;
					// The copy reuses values, so it gets the same title, screen and cells as the
					// first folder. Only the container changes to -102, and addFolder gives it a
					// new _id.
					if (added) {
						values.put("container", -102);
						folderId2 = addFolder(db, values);
					}
					ArrayList<Long> folderItems = new ArrayList<Long>();
					ArrayList<Long> folderItems2 = new ArrayList<Long>();

					// Reads the folder's children until the matching END_TAG. Each child row gets
					// only its container set, so screen and cell columns stay empty for folder
					// items.
					int folderDepth = parser.getDepth();
					while ((type = parser.next()) != XmlPullParser.END_TAG
							|| parser.getDepth() > folderDepth) {
						if (type != XmlPullParser.START_TAG) {
							continue;
						}
						final String folder_item_name = parser.getName();

						TypedArray ar = context.obtainStyledAttributes(attrs,
								StyleableAttrIds.favoriteAttrs);
						values.clear();
						values.put("container", folderId);

						if ("favorite"
								.equals(folder_item_name) && folderId >= 0) {
							long id = addFavoriteActivity(db, values, ar, pm,
									mainIntent);
							if (id >= 0) {
								folderItems.add(id);
								// 同样的图标放一份到第二个文件夹
								if (folderId2 >= 0) {
									values.clear();
									values.put("container", folderId2);
									id = addFavoriteActivity(db, values, ar,
											pm, mainIntent);
									if (id >= 0) {
										folderItems2.add(id);
									}
								}
							}
						} else if ("shortcut"
								.equals(folder_item_name) && folderId >= 0) {
							long id = addShortcut(db, values, ar);
							if (id >= 0) {
								folderItems.add(id);
								// 同样的图标放一份到第二个文件夹
								if (folderId2 >= 0) {
									values.clear();
									values.put("container", folderId2);
									id = addShortcut(db, values, ar);
									if (id >= 0) {
										folderItems2.add(id);
									}
								}
							}
						} else {
							// Any child other than favorite or shortcut, or any child of a folder
							// whose row failed to insert, throws here and aborts the whole
							// workspace load through the outer catch.
							throw new RuntimeException(
									"Folders can contain only shortcuts");
						}
						ar.recycle();
					}
					// 文件夹少于2项时，删除文件夹及其中已添加的项
					if (folderItems.size() < 2 && folderId >= 0) {
						// Example: a folder whose only child was added deletes both folder rows
						// and both copies of that child, and the folder does not count toward the
						// total. The ids already drawn from the counter are not reused.
						LauncherProvider.deleteById(db, folderId);
						LauncherProvider.deleteById(db, folderId2);

						if (folderItems.size() > 0) {
							LauncherProvider.deleteById(db, folderItems.get(0));
							LauncherProvider.deleteById(db, folderItems2.get(0));
						}
						added = false;
					}
				} else if ("gowidget".equals(name)) {
					// A gowidget tag yields two linked rows: a favorites row with itemType 5, and
					// a gowidget row whose favoriteid and widgetid point back at it.
					String pkgstr = a.getString(ID_PACKAGE);
					int cellx = a.getInt(ID_CELLSPANX, 0);
					int celly = a.getInt(ID_CELLSPANY, 0);
					String layout = a.getString(ID_LAYOUT);
					String theme = a.getString(ID_THEMEID);
					String type_str = a.getString(ID_TYPE);
					boolean enable = true;
					// The default search layout is added only when the system reports a global
					// search activity. A missing layout attribute leaves layout null and throws
					// here, ending the load.
					if (layout.equals("default_search_widget")) {
						SearchManager searchManager = (SearchManager) context
								.getSystemService(Context.SEARCH_SERVICE);
						ComponentName activityName = searchManager
								.getGlobalSearchActivity();
						enable = activityName != null;
					}
					if (enable) {
						// All three ids are drawn before inserting and are not given back if
						// addGowidgetRow fails.
						long favoriteId = getNextFavoriteId();
						long widgetId = getNextWidgetId();

						values.put("spanX", cellx);
						values.put("spanY", celly);
						values.put("appWidgetId", celly);
						values.put("itemType", 5);
						values.put("_id", favoriteId);
						// appWidgetId ends up as widgetId, the same value stored in
						// gowidget.widgetid, which links the two rows.
						values.put("appWidgetId", widgetId);
						ContentValues values2 = new ContentValues();
						long gowidgetId = getNextGowidgetId();

						values2.put("widgetid", widgetId);
						values2.put("_id", gowidgetId);
						values2.put("favoriteid", favoriteId);
						values2.put("package", pkgstr);
						values2.put("layout", layout);
						values2.put("themeid", theme);
						values2.put("type", type_str);
						added = addGowidgetRow(db, values, values2);
					}
				}
				if (added)
					count++;
				a.recycle();
			}
		} catch (XmlPullParserException e) {
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
		} catch (IOException e) {
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
		} catch (RuntimeException e) {
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
		} finally {
			if (parser != null) {
				parser.close();
			}
		}

		return count;
	}

	/**
	 * 把gowidget和他的favorite一起添加进数据库
	 * @param db
	 *            db to insert into
	 * @param values
	 *            a set of values representing an gowidget in the favorites
	 *            database
	 * @param values2
	 *            a set of values representing an gowidget in the gowidget
	 *            database
	 * @return true if this method successful
	 */
	private boolean addGowidgetRow(SQLiteDatabase db, ContentValues values,
			ContentValues values2) {
		// The gowidget row is inserted only after the favorites insert returns a positive id. If
		// the second insert fails, the favorites row stays, since no transaction is opened here.
		return LauncherProvider.insertInternal(this, db, "favorites", null,
				values) > 0
				&& LauncherProvider.insertInternal(this, db, "gowidget", null,
						values2) > 0;
	}

	/**
	 * Resolves the activity named by the package and class attributes. If the package is not
	 * found, it retries once under the name currentToCanonicalPackageNames maps it to, and a
	 * second miss logs and returns -1. The id is drawn only after the activity resolves, so
	 * unresolved entries use no ids. On success the row is a 1×1 application item (itemType 0),
	 * titled with the activity's label and launched with NEW_TASK and RESET_TASK_IF_NEEDED.
	 */
	private long addFavoriteActivity(SQLiteDatabase db,
			ContentValues contentValues, TypedArray a, PackageManager pm,
			Intent intent) {
		String packageName = a.getString(ID_PACKAGE_NAME);
		String className = a.getString(ID_CLASS_NAME);
		try {
			ComponentName cn;
			ActivityInfo info;
			try {
				cn = new ComponentName(packageName, className);
				info = pm.getActivityInfo(cn, 0);
			} catch (PackageManager.NameNotFoundException nnfe) {
				String[] packages = pm.currentToCanonicalPackageNames(new String[] {
					packageName,
				});
				cn = new ComponentName(packages[0], className);
				info = pm.getActivityInfo(cn, 0);
			}
			long id = getNextFavoriteId();
			// The caller's shared intent is changed here, so it holds the component and flags of
			// the latest favorite added.
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			contentValues.put("intent", intent.toUri(0));
			contentValues.put("title", info.loadLabel(pm).toString());
			contentValues.put("itemType", 0);
			contentValues.put("spanX", 1);
			contentValues.put("spanY", 1);
			contentValues.put("_id", id);
			if (LauncherProvider.insertInternal(this, db, "favorites", null,
					contentValues) < 0) {
				return -1;
			}

			return id;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("Launcher.LauncherProvider",
					"Unable to add favorite: " + packageName + "/" + className, e);
		}
		return -1;
	}

	/**
	 * Inserts a 1×1 folder row (itemType 2) with whatever container, title, screen and cells the
	 * caller put in values, and returns its new id or -1. The id is used up even when the insert
	 * fails.
	 */
	private long addFolder(SQLiteDatabase db, ContentValues values) {
		values.put("itemType", 2);
		values.put("spanX", 1);
		values.put("spanY", 1);
		long id = getNextFavoriteId();
		values.put("_id", id);
		if (LauncherProvider.insertInternal(this, db, "favorites", null,
				values) <= 0) {
			return -1;
		} else {
			return id;
		}
	}

	/**
	 * Used by addSearchWidget and by allocateAppWidgetIds for type 1001 rows, so both bind to the
	 * same provider.
	 */
	private ComponentName searchWidgetComponent() {
		return new ComponentName(
				"com.android.quicksearchbox",
				"com.android.quicksearchbox.SearchWidgetProvider");
	}

	/**
	 * Search widgets are 4×1 and clock widgets 2×2, the same spans allocateAppWidgetIds gives
	 * these types.
	 */
	private boolean addSearchWidget(SQLiteDatabase db, ContentValues values) {
		return addAppWidget(db, values, searchWidgetComponent(), 4, 1);
	}

	private boolean addClockWidget(SQLiteDatabase db, ContentValues values) {
		return addAppWidget(db,
				values,
				new ComponentName("com.android.alarmclock",
						"com.android.alarmclock.AnalogAppWidgetProvider"), 2, 2);
	}

	/**
	 * Both the package and class attributes are required. The receiver is looked up as named, then
	 * under its canonical package name; if neither exists, no row is written. Spans come from the
	 * XML, with 0 as the default.
	 */
	private boolean addAppWidgetFromXml(SQLiteDatabase db,
			ContentValues values, TypedArray a, PackageManager pm) {
		String packageName = a.getString(ID_PACKAGE_NAME);
		String className = a.getString(ID_CLASS_NAME);
		boolean hasPackage = true;
		if (packageName == null || className == null) {
			return false;
		}

		ComponentName cn = new ComponentName(packageName, className);
		try {
			pm.getReceiverInfo(cn, 0);
		} catch (Exception e) {
			String[] packages = pm.currentToCanonicalPackageNames(new String[] {
				packageName,
			});
			cn = new ComponentName(packages[0], className);
			try {
				pm.getReceiverInfo(cn, 0);
			} catch (Exception e1) {
				hasPackage = false;
			}
		}
		if (hasPackage) {
			int spanX = a.getInt(ID_CELLSPANX, 0);
			int spanY = a.getInt(ID_CELLSPANY, 0);
			return addAppWidget(db, values, cn, spanX, spanY);
		}
		return false;
	}

	/**
	 * Allocates a host id, inserts a favorites row of itemType 4 carrying it, then asks the
	 * manager to bind the provider. bindAppWidgetIdIfAllowed declines to bind when the app lacks
	 * the bind permission, and the row has already been inserted either way. A RuntimeException is
	 * logged after whatever steps had already run.
	 */
	private boolean addAppWidget(SQLiteDatabase db, ContentValues values,
			ComponentName cn, int spanX, int spanY) {
		// 结果始终为false，系统小部件不计入已添加的项数
		boolean allocatedAppWidgets = false;
		final AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		try {
			int appWidgetId = appWidgetHost.allocateAppWidgetId();
			values.put("itemType", 4);
			values.put("spanX", spanX);
			values.put("spanY", spanY);
			values.put("appWidgetId", appWidgetId);
			values.put("_id", getNextFavoriteId());
			LauncherProvider.insertInternal(this, db, "favorites", null, values);
			appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, cn);
		} catch (RuntimeException ex) {
			Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
		}

		return allocatedAppWidgets;
	}

	/**
	 * Needs icon and title resource ids and an intent URI from the XML. The URI is parsed before
	 * the resource check, so a malformed URI logs and returns -1 even when the resources are
	 * present. Missing resources also return -1 without drawing an id. The stored intent keeps
	 * only NEW_TASK as its flags, and the icon is saved with iconType 0 by resource name in this
	 * package.
	 */
	private long addShortcut(SQLiteDatabase db, ContentValues values,
			TypedArray a) {
		Resources r = context.getResources();
		int iconResId = 0;
		int titleResId = 0;
		long id = -1;
		Intent intent;

		String uri = null;
		try {
			// intent info
			iconResId = a.getResourceId(ID_ICON, 0);
			titleResId = a.getResourceId(ID_APP_TITLE, 0);
			uri = a.getString(ID_URI);

			intent = Intent.parseUri(uri, 0);

			if (iconResId == 0 || titleResId == 0) {
				Log.w("Launcher.LauncherProvider", "Shortcut is missing title or icon resource ID");
				return id;
			}
			// add shortcut to db
			id = getNextFavoriteId();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			values.put("intent", intent.toUri(0));
			values.put("title", r.getString(titleResId));
			values.put("itemType", 1);
			values.put("spanX", 1);
			values.put("spanY", 1);
			values.put("iconType", 0);
			values.put("iconPackage", context.getPackageName());
			values.put("iconResource", r.getResourceName(iconResId));
			values.put("_id", id);

			if (LauncherProvider.insertInternal(this, db, "favorites", null,
					values) < 0) {
				return -1;
			}

		} catch (URISyntaxException e) {
			Log.w("Launcher.LauncherProvider", "Shortcut has malformed uri: " + uri);
			// id is still -1 here, because parsing happens before any id is drawn.
			return id;
		}

		return id;
	}

	/**
	 * Indexes into the array obtained with StyleableAttrIds.favoriteAttrs. Several constants share
	 * a slot: ID_PACKAGE and ID_PACKAGE_NAME both read index 1, and ID_APP_TITLE and ID_TITLE both
	 * read index 9. So a gowidget package and a favorite package come from the same attribute.
	 */
	private static final int ID_PACKAGE = 1; // 轻应用使用

	private static final int ID_LAYOUT = 11; // 轻应用使用

	private static final int ID_THEMEID = 12; // 轻应用使用

	private static final int ID_TYPE = 13; // 轻应用使用
	
	private static final int ID_PACKAGE_NAME = 1;

	private static final int ID_CLASS_NAME = 0;

	private static final int ID_SCREEN = 3;

	private static final int ID_CONTAINER = 2;

	private static final int ID_CELL_X = 4;

	private static final int ID_CELL_Y = 5;

	private static final int ID_CELLSPANX = 6;

	private static final int ID_CELLSPANY = 7;

	private static final int ID_ICON = 8;

	private static final int ID_APP_TITLE = 9;

	private static final int ID_TITLE = 9;

	private static final int ID_URI = 10;
}
