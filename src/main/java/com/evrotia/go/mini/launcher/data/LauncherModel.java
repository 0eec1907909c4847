/*
 * Holds the launcher's in-memory items and app lists, and sends database writes and reloads to one
 * background "launcher-loader" HandlerThread. The static write helpers build ContentValues for
 * favorites or settings rows and wrap them in task objects. Each task runs at once when the caller
 * is already on that thread, and is posted to it otherwise, so queued writes run one after another
 * on one thread. As a BroadcastReceiver it turns package, external-storage, locale, configuration
 * and theme broadcasts into AppChangeTask posts, loader restarts or theme switches. Loader runs
 * start only while a live LauncherCallbacks is registered through setCallbacks. The static
 * collections and the loader thread belong to the whole process, and each new model resets them.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrotia.go.mini.launcher.BitmapWrapper;
import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.CellLayoutChildren;
import com.evrotia.go.mini.launcher.IconUtils;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TaskExecutor;
import com.evrotia.go.mini.launcher.folder.FolderEditReturnBean;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingsContract;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsContract;
import com.evrotia.go.mini.launcher.theme.AppAddedListener;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.widget.gowidget.GoWidgetUris;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LauncherModel extends BroadcastReceiver {
    /**
     * The single background thread for loading and database work, shared by the process. Each
     * constructor quits the previous one and starts a new one.
     */
    private static HandlerThread loaderThread;
    /**
     * Handler on loaderThread's looper. Every write helper posts here when called from another
     * thread, so the queued tasks run one at a time in the order they were posted.
     */
    private static Handler loaderHandler;
    /**
     * Guards callbacksRef and loaderTask. setCallbacks, startLoaderTask, stopLoader, reloadApps,
     * loadUriAsync and isPackageInstalled all synchronize on it.
     */
    final Object lock = new Object();
    final LauncherApplication app;
    /**
     * Loaded app lists (allApps, recentApps, installedApps, folders). The accessors below read and
     * change them under dbLock.
     */
    AppListManager appsData;
    IconCache iconProvider;
    /**
     * Read from integer resources in the constructor, together with batchLoadDelay.
     */
    int batchSize;
    int batchLoadDelay;
    /**
     * Held weakly, so the model does not keep the callbacks object from being garbage collected.
     * Once that object is collected, get() returns null and startLoaderTask posts nothing.
     */
    WeakReference<LauncherCallbacks> callbacksRef;
    WeakReference<AppDataListener> bindCallbacksRef;
    /**
     * The last LoaderTask posted. stopLoaderTask and stopLoader stop it but keep the reference
     * until a new task replaces it.
     */
    LoaderTask loaderTask;
    boolean workspaceLoaded;
    boolean allAppsLoaded;
    TaskExecutor executor;
    /**
     * Item id (as Long) to item. createAppInfoFromCursor, createInfoFromCursor and
     * createShortcutFromIntent reuse the object found here instead of making a new one, and
     * loadDbItems adds folders to it.
     */
    static final HashMap itemsById;
    static final ArrayList allApps;
    static final ArrayList workspaceItems;
    static final ArrayList shortcutItems;
    /**
     * Folder objects read by loadDbItems, keyed by id. getOrCreateItem fills it and
     * getCachedItemStatic reads it.
     */
    static final HashMap dbItemsById;
    static final HashMap pendingItemsById;
    static final List sortedItems;
    static final List favorites;
    /**
     * Reassigned by each constructor as well as here.
     */
    static LauncherSettings settings;
    /**
     * Collator for the default locale at class load time.
     */
    static final Collator collator;
    /**
     * Mobile country code last seen in the configuration. onReceive reloads the app list when a
     * configuration change reports a different one.
     */
    protected int lastMcc;
    /**
     * Grid size shared by all code through the static getters and setters. It is zero after
     * construction until setCellCounts is called.
     */
    static int cellCountY;
    static int cellCountX;
    static int mcc;
    static int mnc;
    private Bitmap defaultIcon;
    Handler mainHandler;
    Object dbLock;
    AppAddedListener iconCache;
    ThemeManager themeManager;
    /**
     * useThemeIcons, useDefaultIcons and useCachedIcons together decide whether stored icon blobs
     * are decoded. The constructor turns theme icons off and default icons on.
     */
    boolean useThemeIcons;
    boolean useDefaultIcons;
    /**
     * True when external storage is not emulated. When false, application icons are decoded from
     * stored blobs only for iconType 1 rows, cacheIconBlob stores nothing, and the cache entry is
     * removed before each fresh icon lookup.
     */
    final boolean useCachedIcons;
    /**
     * Shared comparators for sorting snapshot lists. getAppsByName and getAppsByUsage use
     * nameComparator, getAppsByScreen uses screenOrderComparator, and getPendingApps and updateApp
     * use positionComparator.
     */
    public static final Comparator screenOrderComparator;
    public static final Comparator nameComparator;
    public static final Comparator positionComparator;
    public static final Comparator usageComparator;

    static {
        // Created once per class load. The constructor clears these collections rather than
        // replacing them, so final references held elsewhere stay valid.
        itemsById = new HashMap();
        allApps = new ArrayList();
        workspaceItems = new ArrayList();
        shortcutItems = new ArrayList();
        dbItemsById = new HashMap();
        pendingItemsById = new HashMap();
        sortedItems = new ArrayList();
        favorites = new ArrayList();
        settings = LauncherSettings.getInstance();
        collator = Collator.getInstance();
        screenOrderComparator = new ItemNameComparator();
        nameComparator = new ItemTitleComparator();
        positionComparator = new ItemCountComparator();
        usageComparator = new AppWidgetLabelComparator();
    }

    public LauncherModel(LauncherApplication app2, IconCache iconCache2) {
        // One model a process: it starts from empty lists and grids and its own worker thread, as
        // in a new process, whatever an earlier application in this process left.
        for (Map map : new Map[] {itemsById, dbItemsById, pendingItemsById}) {
            map.clear();
        }
        for (List list : new List[] {allApps, workspaceItems, shortcutItems, sortedItems, favorites}) {
            list.clear();
        }
        cellCountX = cellCountY = mcc = mnc = 0;
        settings = LauncherSettings.getInstance();
        // Background thread for model and database work; one a process, with the model.
        if (loaderThread != null) {
            loaderThread.quit();
        }
        loaderThread = new HandlerThread("launcher-loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        executor = new TaskExecutor();
        mainHandler = new Handler();
        dbLock = new Object();
        iconCache = null;
        themeManager = null;
        useThemeIcons = false;
        useDefaultIcons = true;
        // Read once, so the icon caching choice stays fixed for this model's life.
        useCachedIcons = !Environment.isExternalStorageEmulated();
        app = app2;
        // appsData and iconProvider share the same IconCache. The default icon is normalized once
        // here, and createDefaultIcon builds every fallback icon from it.
        appsData = new AppListManager(iconCache2);
        iconProvider = iconCache2;
        defaultIcon = IconUtils.normalizeIcon(iconProvider.getDefaultIcon(), app2);
        Resources resources = app2.getResources();
        batchLoadDelay = resources.getInteger(R.integer.config_allAppsBatchLoadDelay);
        batchSize = resources.getInteger(R.integer.config_allAppsBatchSize);
        // Seeds the country code that CONFIGURATION_CHANGED broadcasts are compared against.
        lastMcc = resources.getConfiguration().mcc;
        themeManager = ThemeManager.getInstance(app2);
        // Built after themeManager because it takes it as an argument.
        iconCache = new AppAddedListener(app2, iconCache2, themeManager);
        // setProperty can throw SecurityException; it is printed and ignored so construction still
        // completes.
        try {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Every fallback icon in this class comes from here. Callers set iconIsDefault on the item
     * themselves.
     */
    public Bitmap createDefaultIcon() {
        return Bitmap.createBitmap(defaultIcon);
    }

    public AppAddedListener getIconCache() {
        return iconCache;
    }

    /**
     * Posts a ModelReloadRunnable straight to the loader thread. It does not go through
     * startLoaderTask, so it is queued even when no callbacks are registered.
     */
    public void startLoader() {
        loaderHandler.post(new ModelReloadRunnable(this));
    }

    /**
     * Snapshots the static allApps list and hands that same list object to an ItemBatchTask on the
     * executor, so the caller and the task share the returned list.
     */
    final ArrayList copyAllApps() {
        ArrayList arraylist = new ArrayList(allApps);
        executor.execute(new ItemBatchTask(this, arraylist));
        return arraylist;
    }

    /**
     * Picks insert or update by the item's current container. -1 or -102 goes through addItemToDb
     * with a new id; any other container goes through moveItemInDb on the existing row. The long
     * is the new container, followed by screen, cellX and cellY.
     */
    public static void addOrMoveItem(Context context, ItemInfo item, long l, int i, int j, int k) {
        if (item.container == -1L || item.container == -102L) {
            addItemToDb(context, item, l, i, j, k, false);
            return;
        } else {
            moveItemInDb(context, item, l, i, j, k);
            return;
        }
    }

    public static void insertValues(Context context, ContentValues contentvalues) {
        // The write helpers below share one pattern: build a task, run it at once on the loader
        // thread, otherwise post it there. Database writes therefore all happen on that one
        // thread.
        Uri uri = GestureSettingsContract.NOTIFY_URI;
        ContentResolver contentresolver = context.getContentResolver();
        Runnable runnable = new ActionUpsertTask(contentresolver, uri, contentvalues);
        // Run inline when already on the loader thread, otherwise queue it there.
        if (loaderThread.getThreadId() == Process.myTid()) {
            runnable.run();
            return;
        } else {
            loaderHandler.post(runnable);
            return;
        }
    }

    public static void insertSettingValues(Context context, ContentValues contentvalues, boolean flag) {
        // Both URIs address setting id 1. The first always uses false and the second uses the
        // caller's flag, so with flag false the two are equal. SettingsApplyTask receives both.
        Uri uri = SettingsContract.settingUri(1L, false);
        Uri uri1 = SettingsContract.settingUri(1L, flag);
        ContentResolver contentresolver = context.getContentResolver();
        SettingsApplyTask settingsapplytask = new SettingsApplyTask(contentvalues, contentresolver, uri, flag, uri1);
        if (loaderThread.getThreadId() == Process.myTid()) {
            settingsapplytask.run();
            return;
        } else {
            loaderHandler.post(settingsapplytask);
            return;
        }
    }

    public static void updateValues(Context context, ContentValues contentvalues, ItemInfo item, String s) {
        // The row is addressed by item.id. The operation name s goes to the ItemUpdateTask along
        // with the item.
        long l = item.id;
        Uri uri = FavoritesContract.favoriteUri(l, false);
        ContentResolver contentresolver = context.getContentResolver();
        Runnable runnable = new ItemUpdateTask(contentresolver, uri, contentvalues, l, item, s);
        if (loaderThread.getThreadId() == Process.myTid()) {
            runnable.run();
            return;
        } else {
            loaderHandler.post(runnable);
            return;
        }
    }

    public static void moveItemInDb(Context context, ItemInfo iteminfo, long l, int i, int j, int k) {
        // The in-memory item is changed before the write is queued, so readers of the item see the
        // new place even while the write is pending.
        iteminfo.container = l;
        iteminfo.cellX = j;
        iteminfo.cellY = k;
        // A negative screen for container -101 is replaced by the workspace page in view, but only
        // when the context is the Launcher activity. For example, screen -1 while page 2 is shown
        // stores screen 2. In any other case the negative value is stored as it is.
        if (context instanceof Launcher && i < 0 && l == -101L) {
            i = ((Launcher) context).getWorkspace().getCurrentPage();
        }
        iteminfo.screen = i;
        // Only container, cellX, cellY and screen are written; spans and title keep their stored
        // values.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("container", Long.valueOf(iteminfo.container));
        contentvalues.put("cellX", Integer.valueOf(iteminfo.cellX));
        contentvalues.put("cellY", Integer.valueOf(iteminfo.cellY));
        contentvalues.put("screen", Integer.valueOf(iteminfo.screen));
        updateValues(context, contentvalues, iteminfo, "moveItemInDatabase");
    }

    public static void resizeItemInDb(Context context, ItemInfo iteminfo, int i, int j, int k, int l) {
        // The int arguments are cellX, cellY, spanX and spanY, in that order.
        iteminfo.spanX = k;
        iteminfo.spanY = l;
        iteminfo.cellX = i;
        iteminfo.cellY = j;
        // The container is written again with the item's current value, but screen is not written.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("container", Long.valueOf(iteminfo.container));
        contentvalues.put("spanX", Integer.valueOf(k));
        contentvalues.put("spanY", Integer.valueOf(l));
        contentvalues.put("cellX", Integer.valueOf(i));
        contentvalues.put("cellY", Integer.valueOf(j));
        updateValues(context, contentvalues, iteminfo, "resizeItemInDatabase");
    }

    public static void saveCellLayout(Context context, CellLayout celllayout) {
        // A null layout or a null children container is ignored.
        if (celllayout != null) {
            CellLayoutChildren celllayoutchildren = celllayout.getChildren();
            if (celllayoutchildren != null) {
                int k = celllayoutchildren.getChildCount();
                for (int i = 0; i < k; i++) {
                    View view = celllayoutchildren.getChildAt(i);
                    if (view != null) {
                        CellLayout.LayoutParams layoutparams = (CellLayout.LayoutParams) view.getLayoutParams();
                        if (view != null && layoutparams != null) {
                            ItemInfo iteminfo = (ItemInfo) view.getTag();
                            if (iteminfo != null) {
                                // The view's layout params get x and y from their own cell
                                // coordinates. The database write then uses the item's stored cell
                                // and span, not the params.
                                layoutparams.x = layoutparams.cellX;
                                layoutparams.y = layoutparams.cellY;
                                resizeItemInDb(context, iteminfo, iteminfo.cellX, iteminfo.cellY, iteminfo.spanX, iteminfo.spanY);
                            }
                        }
                    }
                }

            }
        }
    }

    public static void updateItemInDb(Context context, ItemInfo iteminfo) {
        // Writes all of the item's own columns plus its position, through the same ItemUpdateTask
        // path as moveItemInDb.
        ContentValues contentvalues = new ContentValues();
        iteminfo.addToContentValues(contentvalues);
        iteminfo.addPosition(contentvalues, iteminfo.cellX, iteminfo.cellY);
        updateValues(context, contentvalues, iteminfo, "updateItemInDatabase");
    }

    public static boolean hasShortcut(Context context, String s, Intent intent) {
        ContentResolver contentresolver = context.getContentResolver();
        // Matches on both the title and the intent's toUri(0) form, the same form addItemToDb
        // stores. Returns true when at least one row matches.
        Cursor cursor = contentresolver.query(FavoritesContract.notifyUri, new String[]{"title", "intent"}, "title=? and intent=?", new String[]{s, intent.toUri(0)}, null);
        boolean flag;
        try {
            flag = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        return flag;
    }


    public static ArrayList loadHotseatItems(Context context) {
        ArrayList arraylist = new ArrayList();
        ContentResolver contentresolver = context.getContentResolver();
        String as[] = new String[7];
        as[0] = "itemType";
        as[1] = "container";
        as[2] = "screen";
        as[3] = "cellX";
        as[4] = "cellY";
        as[5] = "spanX";
        as[6] = "spanY";
        // Reads only rows in container -100, and only their type, screen, cell and span columns:
        // no ids, titles, intents or icons.
        Cursor cursor = contentresolver.query(FavoritesContract.notifyUri, as, "container=?", new String[]{
                String.valueOf(-100)
        }, null);
        int k1 = cursor.getColumnIndexOrThrow("itemType");
        int j1 = cursor.getColumnIndexOrThrow("container");
        int l = cursor.getColumnIndexOrThrow("screen");
        int i1 = cursor.getColumnIndexOrThrow("cellX");
        int k = cursor.getColumnIndexOrThrow("cellY");
        int j = cursor.getColumnIndexOrThrow("spanX");
        int i = cursor.getColumnIndexOrThrow("spanY");
        try {
            while (cursor.moveToNext()) {
                ItemInfo iteminfo = new ItemInfo();
                iteminfo.cellX = cursor.getInt(i1);
                iteminfo.cellY = cursor.getInt(k);
                iteminfo.spanX = cursor.getInt(j);
                iteminfo.spanY = cursor.getInt(i);
                iteminfo.container = cursor.getInt(j1);
                iteminfo.itemType = cursor.getInt(k1);
                iteminfo.screen = cursor.getInt(l);
                arraylist.add(iteminfo);
            }
        } catch (Exception exception) {
            arraylist.clear();
            return arraylist;
        } finally {
            cursor.close();
        }
        return arraylist;
    }

    public FolderInfo loadItemById(Context context, HashMap hashmap, long id) {
        FolderInfo folderinfo = null;
        ContentResolver contentresolver = context.getContentResolver();
        String as[] = new String[2];
        as[0] = String.valueOf(id);
        as[1] = String.valueOf(2);
        Cursor cursor = contentresolver.query(FavoritesContract.notifyUri, null, "_id=? and (itemType=? or itemType=?)", as, null);
        if (cursor != null) {
            int k = cursor.getColumnIndexOrThrow("itemType");
            int j = cursor.getColumnIndexOrThrow("title");
            int k1 = cursor.getColumnIndexOrThrow("container");
            int j1 = cursor.getColumnIndexOrThrow("screen");
            int i = cursor.getColumnIndexOrThrow("cellX");
            int l = cursor.getColumnIndexOrThrow("cellY");
            try {
                if (cursor.moveToFirst()) {
                    // Only a first row of itemType 2 gives a result; every other type returns
                    // null.
                    switch (cursor.getInt(k)) {
                        case 2:
                            // getOrCreateItem returns the FolderInfo already in the caller's map
                            // for this id, or adds a new one there, so repeated loads update the
                            // same object.
                            folderinfo = getOrCreateItem(hashmap, id);
                            break;

                        case 0:
                        case 1:
                        default:
                            folderinfo = null;
                            break;
                    }
                    if (folderinfo != null) {
                        folderinfo.title = cursor.getString(j);
                        folderinfo.id = id;
                        folderinfo.container = cursor.getInt(k1);
                        folderinfo.screen = cursor.getInt(j1);
                        folderinfo.cellX = cursor.getInt(i);
                        folderinfo.cellY = cursor.getInt(l);
                        return folderinfo;
                    } else {
                        return null;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Null also comes back when the cursor is null or has no row.
        return null;
    }

    public static void addItemToDb(Context context, ItemInfo iteminfo, long l, int i, int j, int k, boolean flag) {
        iteminfo.container = l;
        iteminfo.cellX = j;
        iteminfo.cellY = k;
        // The same rule as moveItemInDb: a negative screen in container -101 becomes the current
        // page when the context is the Launcher.
        if (context instanceof Launcher && i < 0 && l == -101L) {
            i = ((Launcher) context).getWorkspace().getCurrentPage();
        }
        iteminfo.screen = i;
        ContentValues contentvalues = new ContentValues();
        ContentResolver contentresolver = context.getContentResolver();
        // The item gets a fresh id from nextId, which is also written as _id, after its own
        // columns have been added.
        iteminfo.addToContentValues(contentvalues);
        LauncherApplication launcherapplication = (LauncherApplication) context.getApplicationContext();
        iteminfo.id = launcherapplication.getIdGenerator().nextId();
        contentvalues.put("_id", Long.valueOf(iteminfo.id));
        // AppInfo items also write their title, intent URI and icon.
        if (iteminfo instanceof AppInfo) {
            contentvalues.put("title", (String) ((AppInfo) iteminfo).title);
            contentvalues.put("intent", ((AppInfo) iteminfo).intent.toUri(0));
            ItemInfo.writeIcon(contentvalues, ((AppInfo) iteminfo).icon);
        }
        iteminfo.addPosition(contentvalues, iteminfo.cellX, iteminfo.cellY);
        // A second value from nextItemId goes to the ItemAddTask together with the values and the
        // unchanged flag.
        long id = launcherapplication.getIdGenerator().nextItemId();
        ItemAddTask itemaddtask = new ItemAddTask(contentresolver, flag, contentvalues, iteminfo, id);
        if (loaderThread.getThreadId() == Process.myTid()) {
            itemaddtask.run();
        } else {
            loaderHandler.post(itemaddtask);
        }
    }


    /**
     * Only WorkspaceGoWidgetInfo items are written, as itemType 5; other items are ignored.
     */
    public static void addWidgetToDb(Context context, ItemInfo iteminfo, boolean flag) {
        if (iteminfo instanceof WorkspaceGoWidgetInfo) {
            WorkspaceGoWidgetInfo widgetinfo = (WorkspaceGoWidgetInfo) iteminfo;
            ContentValues contentvalues = new ContentValues();
            ContentResolver contentresolver = context.getContentResolver();
            contentvalues.put("itemType", Integer.valueOf(5));
            contentvalues.put("appWidgetId", Integer.valueOf(widgetinfo.appWidgetId));
            LauncherApplication launcherapplication = (LauncherApplication) context.getApplicationContext();
            // The task receives the item, just these two columns, a new value from nextItemId and
            // the flag.
            long l = launcherapplication.getIdGenerator().nextItemId();
            WidgetItemUpdateTask widgetitemupdatetask = new WidgetItemUpdateTask(iteminfo, contentresolver, contentvalues, l, flag);
            if (loaderThread.getThreadId() == Process.myTid()) {
                widgetitemupdatetask.run();
            } else {
                loaderHandler.post(widgetitemupdatetask);
            }
        }
    }

    // Packs the low byte of each of the first four values into one int, highest byte first.
    public static int packColor(long l, int i, int j, int k, int width, int height) {
        // Example: (0x1AB, 1, 2, 3) keeps only 0xAB from the first value, giving 0xAB010203, which
        // is a negative int because the top bit is set. width and height do not enter the result.
        return ((int) l & 0xff) << 24 | (i & 0xff) << 16 | (j & 0xff) << 8 | k & 0xff;
    }

    /**
     * The four grid values are static and shared by every caller; the constructor resets all of
     * them to zero.
     */
    public static int getCellCountX() {
        return cellCountX;
    }

    public static int getCellCountY() {
        return cellCountY;
    }

    /**
     * Returns the first value passed to setMinCells; getMinCellY returns the second.
     */
    public static int getMinCellX() {
        return mcc;
    }

    public static int getMinCellY() {
        return mnc;
    }

    public static void setCellCounts(int i, int j) {
        cellCountX = i;
        cellCountY = j;
    }

    public static void setMinCells(int i, int j) {
        mcc = i;
        mnc = j;
    }

    public static void deleteItemFromDb(Context context, ItemInfo iteminfo) {
        // The row is addressed by the item's id; the task also keeps the item itself.
        ItemDeleteTask itemdeletetask = new ItemDeleteTask(context.getContentResolver(), FavoritesContract.favoriteUri(iteminfo.id, false), iteminfo);
        if (loaderThread.getThreadId() == Process.myTid()) {
            itemdeletetask.run();
        } else {
            loaderHandler.post(itemdeletetask);
        }
    }

    public static void deleteDbItem(Context context, FolderInfo folderinfo) {
        ContentResolver contentresolver = context.getContentResolver();
        // FolderDeleteTask receives the whole folder object rather than just an id.
        FolderDeleteTask folderdeletetask = new FolderDeleteTask(contentresolver, folderinfo);
        if (loaderThread.getThreadId() == Process.myTid()) {
            folderdeletetask.run();
        } else {
            loaderHandler.post(folderdeletetask);
        }
    }

    public static void deleteScreen(Context context, int i, int j) {
        ContentResolver contentresolver = context.getContentResolver();
        ScreenDeleteRunnable screendeleterunnable = new ScreenDeleteRunnable(contentresolver, i, j);
        if (loaderThread.getThreadId() == Process.myTid()) {
            screendeleterunnable.run();
        } else {
            loaderHandler.post(screendeleterunnable);
        }
    }

    /**
     * Queues a ScreenMoveRunnable with i and j under the same inline-or-post rule as deleteScreen.
     */
    public static void deleteScreenItems(Context context, int i, int j) {
        ContentResolver contentresolver = context.getContentResolver();
        ScreenMoveRunnable screenmoverunnable = new ScreenMoveRunnable(contentresolver, i, j);
        if (loaderThread.getThreadId() == Process.myTid()) {
            screenmoverunnable.run();
        } else {
            loaderHandler.post(screenmoverunnable);
        }
    }

    public static void saveLayoutAsync(CellLayout celllayout, Context context) {
        if (celllayout == null || context == null) {
            return;
        } else {
            ContentResolver contentresolver = context.getContentResolver();
            CellPositionSaveRunnable cellpositionsaverunnable = new CellPositionSaveRunnable(celllayout, contentresolver);
            // Always posted, even from the loader thread, where it then runs after the current
            // task returns. A null layout or context does nothing.
            loaderHandler.post(cellpositionsaverunnable);
            return;
        }
    }

    public static void clearDatabase(Context context) {
        // DeleteFoldersRunnable receives the context and follows the inline-or-post rule.
        Runnable deletefoldersrunnable = new DeleteFoldersRunnable(context);
        if (loaderThread.getThreadId() == Process.myTid())
            deletefoldersrunnable.run();
        else
            loaderHandler.post(deletefoldersrunnable);
    }

    public void setCallbacks(LauncherCallbacks launchercallbacks) {
        // Set under the same lock that startLoaderTask reads callbacksRef under, so the next
        // loader start sees the new callbacks object.
        synchronized (lock) {
            callbacksRef = new WeakReference(launchercallbacks);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        // Package added, changed and removed broadcasts go to the else branch at the bottom; all
        // other actions are matched one by one below.
        if (!"android.intent.action.PACKAGE_CHANGED".equals(s) && !"android.intent.action.PACKAGE_REMOVED".equals(s) && !"android.intent.action.PACKAGE_ADDED".equals(s)) {
            if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(s)) {
                String as[] = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                // Apps becoming available on external storage post an AppChangeTask with code 1
                // for the listed packages, then start a loader if the callbacks report that apps
                // are not loaded. Apps becoming unavailable post code 4 and do not reload.
                postTask(new AppChangeTask(this, 1, as));
                notifyCallbacksIfReady();
            } else if ("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(s)) {
                String as1[] = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                postTask(new AppChangeTask(this, 4, as1));
            } else if ("android.intent.action.LOCALE_CHANGED".equals(s)) {
                reloadApps();
            } else if ("android.intent.action.CONFIGURATION_CHANGED".equals(s)) {
                Configuration configuration = context.getResources().getConfiguration();
                // Example: lastMcc 310 and a new mcc of 311 trigger a reload. lastMcc is updated
                // either way, so the same value never triggers a second reload.
                if (lastMcc != configuration.mcc) {
                    Log.d("Launcher.Model", (new StringBuilder()).append("Reload apps on config change. curr_mcc:").append(configuration.mcc).append(" prevmcc:").append(lastMcc).toString());
                    reloadApps();
                }
                lastMcc = configuration.mcc;
            } else if (!"android.search.action.GLOBAL_SEARCH_ACTIVITY_CHANGED".equals(s) && !"android.search.action.SEARCHABLES_CHANGED".equals(s)) {
                if (s.equals("com.evrotia.go.mini.launcher.apply.theme")) {
                    // The sticky broadcast is removed before the theme is applied, so receivers
                    // registered later do not get it again.
                    app.removeStickyBroadcast(intent);
                    applyTheme(intent.getStringExtra("theme_packageName"));
                }
            } else if (callbacksRef != null) {
                LauncherCallbacks launchercallbacks = (LauncherCallbacks) callbacksRef.get();
                if (launchercallbacks != null)
                    launchercallbacks.finishBindingAllApps();
            }
        } else {
            // The package name is the scheme-specific part of the broadcast's data URI.
            String s1 = intent.getData().getSchemeSpecificPart();
            boolean flag = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            // Broadcasts about this launcher's own package are ignored, and so are empty package
            // names.
            if (s1 == null || !s1.equals(app.getPackageName())) {
                if (s1 == null || s1.length() == 0)
                    return;
                // Codes posted: 2 for a change, 1 for a fresh add, 3 for a plain removal. A
                // removal that is part of a replace gets 0 and posts nothing, while an add that
                // replaces keeps code 2, like a change.
                int i = 2;
                if (!"android.intent.action.PACKAGE_CHANGED".equals(s))
                    if ("android.intent.action.PACKAGE_REMOVED".equals(s)) {
                        if (!flag)
                            i = 3;
                        else
                            i = 0;
                    } else if ("android.intent.action.PACKAGE_ADDED".equals(s)) {
                        if (!flag) {
                            i = 1;
                        } else {
                            boolean flag1 = false;
                            // For a replaced package that has a row in the widget provider or is
                            // an installed plugin, a ProcessKillRunnable also runs on the loader
                            // thread 1000 ms later.
                            if (hasGoWidgetForPackage(context, s1) || PluginRegistry.getInstance(app).isPluginInstalled(app, s1))
                                flag1 = true;
                            if (flag1)
                                postDelayed(new ProcessKillRunnable(this), 1000);
                        }
                    } else {
                        i = 0;
                    }
                // Code 0 posts nothing; any other code posts one AppChangeTask for this single
                // package.
                if (i != 0)
                    postTask(new AppChangeTask(this, i, new String[]{
                            s1
                    }));
            }
        }
    }

    private boolean hasGoWidgetForPackage(Context context, String s) {
        boolean flag = false;
        // A null context or an empty package gives false without running a query.
        if (context != null && !TextUtils.isEmpty(s)) {
            Cursor cursor = null;
            try {
                ContentResolver contentresolver = context.getContentResolver();
                cursor = contentresolver.query(GoWidgetUris.uri, new String[]{"package"}, "package = ?", new String[]{s}, null);
                // True when the provider has at least one row for the package. A query that throws
                // gives false.
                if (cursor != null && cursor.getCount() > 0) {
                    flag = true;
                }
            } catch (Exception exception) {
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return flag;
    }

    private void reloadApps() {
        // Stops the running loader and clears both loaded flags under the lock.
        // notifyCallbacksIfReady then restarts loading only if the callbacks are alive and report
        // that all apps are not loaded.
        synchronized (lock) {
            stopLoaderTask();
            workspaceLoaded = false;
            allAppsLoaded = false;
        }
        notifyCallbacksIfReady();
    }

    public void setAllAppsLoaded(boolean flag) {
        // Plain writes without the lock, whereas reloadApps clears the flags while holding it.
        allAppsLoaded = flag;
    }

    public void setWorkspaceLoaded(boolean flag) {
        workspaceLoaded = flag;
    }

    /**
     * False makes the next loader run read the desktop items again (their titles and the dock's
     * grid changed); allAppsLoaded guards the workspace load.
     */
    public void setAppNameLoaded(boolean flag) {
        setAllAppsLoaded(flag);
    }

    /**
     * False makes the next loader run read the apps again; workspaceLoaded guards the all-apps
     * load.
     */
    public void setTouchModeLoaded(boolean flag) {
        setWorkspaceLoaded(flag);
    }

    public void notifyCallbacksIfReady() {
        boolean flag = false;
        // No callbacks, collected callbacks, or callbacks that already have all apps loaded leave
        // the loader alone.
        if (callbacksRef != null) {
            LauncherCallbacks launchercallbacks = (LauncherCallbacks) callbacksRef.get();
            if (launchercallbacks != null && !launchercallbacks.isAllAppsLoaded())
                flag = true;
        }
        // startLoaderTask is called with false, but the flag can still become true there if the
        // task it stops was bind-only.
        if (flag)
            startLoaderTask(app, false);
    }

    /**
     * Callers hold lock. Returns whether the task being stopped was bind-only, so startLoaderTask
     * can carry that forward. The stopped task stays in loaderTask until it is replaced.
     */
    private boolean stopLoaderTask() {
        boolean flag = false;
        if (loaderTask != null) {
            if (loaderTask.isBindOnly())
                flag = true;
            loaderTask.stop();
        }
        return flag;
    }

    public void startLoaderTask(Context context, boolean flag) {
        synchronized (lock) {
            // Nothing is stopped or started without live callbacks.
            if (callbacksRef != null && callbacksRef.get() != null) {
                // Example: a bind-only task is running and flag is false, so stopLoaderTask
                // returns true and the new task is created with true. When flag is already true,
                // the || does not call stopLoaderTask, so the previous task is not stopped here.
                flag = flag || stopLoaderTask();
                loaderTask = new LoaderTask(this, context, flag);
                // 5 is Thread.NORM_PRIORITY.
                loaderThread.setPriority(5);
                loaderHandler.post(loaderTask);
            }
        }
    }

    /**
     * The name the UI uses for startLoaderTask.
     */
    public void startLoader(Context context, boolean flag) {
        startLoaderTask(context, flag);
    }

    public void stopLoader() {
        // Stops the current task but leaves loaderTask and the loaded flags as they are; nothing
        // new is posted.
        synchronized (lock) {
            if (loaderTask != null) {
                loaderTask.stop();
            }
        }
    }

    public boolean isWorkspaceLoaded() {
        return workspaceLoaded;
    }

    /**
     * Always posted and never run inline, so from the loader thread it runs after the current
     * task.
     */
    void postTask(AppChangeTask packageChangeTask) {
        loaderHandler.post(packageChangeTask);
    }

    public ShortcutInfo createAppInfo(PackageManager packagemanager, Intent intent, Context context) {
        // With no cursor, no label map and row id 0, the item is always new and its icon and title
        // come from the package manager. The result is null if the intent has no component or does
        // not resolve to an activity.
        return createAppInfoFromCursor(packagemanager, intent, context, null, -1, -1, -1, false, null, 0L);
    }

    public ShortcutInfo createAppInfoFromCursor(PackageManager packagemanager, Intent intent, Context context, Cursor cursor, int i, int j, int k, boolean flag, HashMap hashmap, long l) {
        ShortcutInfo iteminfo;
        // A positive row id already in itemsById reuses that in-memory object, so a reload updates
        // the same item the UI holds.
        if (l > 0L && itemsById.containsKey(Long.valueOf(l)))
            iteminfo = (ShortcutInfo) itemsById.get(Long.valueOf(l));
        else
            iteminfo = new ShortcutInfo();
        ComponentName componentname = intent.getComponent();
        // No component means no item, even when an existing object was found.
        if (componentname == null)
            return null;
        int i1 = 0;
        // i1 is the row's iconType, read from column k; without a cursor it is 0.
        if (cursor != null)
            i1 = cursor.getInt(k);
        Bitmap iconbitmap = null;
        // A stored blob is decoded when iconType is 1, or when flag is false, caching is on and
        // theme or default icons are on. With the constructor's defaults this reduces to iconType
        // 1, or !flag together with useCachedIcons.
        if (i1 == 1 || (!flag && (useThemeIcons || useDefaultIcons) && useCachedIcons)) {
            if (cursor != null)
                iconbitmap = decodeIconBlob(cursor, i, context);
            // Only a decoded blob in an iconType 1 row marks the icon as custom.
            if (null != iconbitmap && i1 == 1)
                iteminfo.useCustomIcon = true;
        }
        ComponentName componentname1;
        ResolveInfo resolveinfo = packagemanager.resolveActivity(intent, 0);
        // Without a stored icon the activity has to resolve; otherwise null is returned, even for
        // a known row.
        if (null == iconbitmap) {
            // With caching off, the component's cache entry is removed before getIconForComponent
            // is asked for the icon.
            if (!useCachedIcons)
                iconProvider.removeCacheEntry(componentname);
            if (resolveinfo == null)
                return null;
            iconbitmap = iconProvider.getIconForComponent(componentname, resolveinfo, hashmap);
        }
        if (null == iconbitmap) {
            iconbitmap = createDefaultIcon();
            iteminfo.iconIsDefault = true;
        }
        iteminfo.setIcon(iconbitmap);
        // The map caches labels by component: a label is loaded and stored on first use and read
        // on later calls that pass the same map.
        if (resolveinfo != null) {
            componentname1 = componentOf(resolveinfo);
            if (hashmap != null && hashmap.containsKey(componentname1))
                iteminfo.title = (CharSequence) hashmap.get(componentname1);
            else {
                iteminfo.title = resolveinfo.activityInfo.loadLabel(packagemanager);
                if (hashmap != null)
                    hashmap.put(componentname1, iteminfo.title);
            }
        }
        // A cursor's title column replaces the resolved label. A row whose title is null therefore
        // ends with the class name, not the resolved label.
        if (cursor != null)
            iteminfo.title = cursor.getString(j);
        if (iteminfo.title == null)
            iteminfo.title = componentname.getClassName();
        // itemType 0 is set on every result, reused objects included.
        iteminfo.itemType = 0;
        return iteminfo;
    }

    final ShortcutInfo createInfoFromCursor(Cursor cursor, Context context, int i, int j, int k, int l, int i1, boolean flag, long l1) {
        Bitmap iconbitmap = null;
        ShortcutInfo iteminfo;
        if (l1 > 0L && itemsById.containsKey(Long.valueOf(l1))) {
            iteminfo = (ShortcutInfo) itemsById.get(Long.valueOf(l1));
        } else {
            iteminfo = new ShortcutInfo();
        }
        // Results are always itemType 1. The title comes from column i1, and the icon is chosen by
        // the iconType in column i.
        iteminfo.itemType = 1;
        iteminfo.title = cursor.getString(i1);
        switch (cursor.getInt(i)) {
            // An iconType other than 0 or 1 takes the default icon.
            default:
                iconbitmap = createDefaultIcon();
                iteminfo.iconIsDefault = true;
                iteminfo.useCustomIcon = false;
                break;

            // Type 1 uses the stored blob in column l and falls back to the default icon; column k
            // still supplies iconResourceName.
            case 1:
                iteminfo.iconResourceName = cursor.getString(k);
                iconbitmap = decodeIconBlob(cursor, l, context);
                if (null == iconbitmap) {
                    iconbitmap = createDefaultIcon();
                    iteminfo.useCustomIcon = false;
                    iteminfo.iconIsDefault = true;
                } else {
                    iteminfo.useCustomIcon = true;
                }
                break;

            // Type 0 reads the package from column j and the resource name from column k. The blob
            // is tried first under the same flag and caching rule as createAppInfoFromCursor, then
            // the named resource. Any failure there is swallowed and the default icon is used.
            case 0:
                String s = cursor.getString(j);
                String s1 = cursor.getString(k);
                PackageManager packagemanager = context.getPackageManager();
                iteminfo.iconResourceName = s1;
                iteminfo.useCustomIcon = false;
                boolean flag1 = false;
                if (!flag && (useThemeIcons || useDefaultIcons) && useCachedIcons)
                    flag1 = true;
                if (flag1)
                    iconbitmap = decodeIconBlob(cursor, l, context);
                if (null == iconbitmap) {
                    try {
                        Resources resources = packagemanager.getResourcesForApplication(s);
                        if (resources != null) {
                            // With null type and package, getIdentifier needs the full
                            // package:type/entry name, and it returns 0 when nothing matches.
                            int j1 = resources.getIdentifier(s1, null, null);
                            iconbitmap = IconUtils.normalizeIcon(iconProvider.loadResourceIcon(resources, j1), context);
                        }
                    } catch (Exception exception) {
                    }


                }
                if (null == iconbitmap) {
                    iconbitmap = createDefaultIcon();
                    iteminfo.iconIsDefault = true;
                }
                break;
        }
        iteminfo.setIcon(iconbitmap);
        return iteminfo;
    }

    Bitmap decodeIconBlob(Cursor cursor, int i, Context context) {
        Bitmap iconbitmap;
        byte abyte0[];
        iconbitmap = null;
        // Bytes that cannot be decoded make decodeByteArray return null. Any exception, for
        // example from a null blob's length, also gives null.
        abyte0 = cursor.getBlob(i);
        try {
            iconbitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
            iconbitmap = IconUtils.normalizeIcon(iconbitmap, context);
        } catch (Exception exception) {
            iconbitmap = null;
            return iconbitmap;

        }
        return iconbitmap;
    }

    public ShortcutInfo createAndAddItem(Context context, Intent intent, long l, int i, int j, int k, boolean flag) {
        // Icon and title come from the install-shortcut extras. The row is written through
        // addItemToDb, which sets the id and position on the returned item.
        ShortcutInfo iteminfo = createShortcutInfo(context, intent, null);
        addItemToDb(context, iteminfo, l, i, j, k, flag);
        return iteminfo;
    }

    public ShortcutInfo createShortcutInfo(Context context, Intent intent, Bitmap bitmap) {
        ShortcutInfo iteminfo;
        iteminfo = new ShortcutInfo();
        // A null context or intent returns an empty item with no icon.
        if (context == null || intent == null)
            return iteminfo;
        Intent intent1 = (Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        String s = intent.getStringExtra("android.intent.extra.shortcut.NAME");
        Parcelable parcelable = intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
        Parcelable obj = intent.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
        Bitmap bitmap1 = null;
        boolean flag = false;
        Intent.ShortcutIconResource shortcuticonresource = null;
        // ICON_RESOURCE is kept only when it is an Intent.ShortcutIconResource.
        if (obj != null && (obj instanceof android.content.Intent.ShortcutIconResource))
            try {
                shortcuticonresource = (android.content.Intent.ShortcutIconResource) obj;
            } catch (Exception exception) {

            }

        // A bitmap ICON extra wins over a resource and marks the icon as custom.
        if (parcelable != null && (parcelable instanceof Bitmap)) {
            bitmap1 = IconUtils.normalizeIcon(new BitmapWrapper((Bitmap) parcelable), context);
            flag = true;
        } else {
            // Otherwise the resource is loaded. A missing resource extra leaves
            // shortcuticonresource null, the access throws, and the exception is caught and
            // logged, so there is no icon yet.
            try {
                PackageManager packagemanager = context.getPackageManager();
                Resources resources = packagemanager.getResourcesForApplication(shortcuticonresource.packageName);
                int i = resources.getIdentifier(shortcuticonresource.resourceName, null, null);
                bitmap1 = IconUtils.normalizeIcon(iconProvider.loadResourceIcon(resources, i), context);
            } catch (Exception exception1) {
                Log.w("Launcher.Model", (new StringBuilder()).append("Could not load shortcut icon: ").append(obj).toString());
                bitmap1 = null;
            }
        }
        Cursor cursor;
        byte abyte0[];
        // Fallback order: the extra bitmap, the resource, the bitmap argument, then the default
        // icon. Only the default icon sets iconIsDefault.
        if (bitmap1 == null) {
            if (bitmap != null) {
                bitmap1 = bitmap;
            } else {
                bitmap1 = createDefaultIcon();
                iteminfo.iconIsDefault = true;
            }
        }
        iteminfo.setIcon(bitmap1);
        iteminfo.title = s;
        iteminfo.intent = intent1;
        iteminfo.useCustomIcon = flag;
        iteminfo.iconResource = shortcuticonresource;
        // The item is registered with the theme listener only when theme icons are on, which the
        // constructor leaves off.
        if (useThemeIcons)
            iconCache.addShortcut(iteminfo);
        // An existing favorites row with the same target intent overrides the title and the custom
        // flag (iconType other than 0). It also overrides the icon when its blob decodes.
        cursor = context.getContentResolver().query(FavoritesContract.uri, null, "intent=?", new String[]{
                intent1.toUri(0)
        }, null);
        try {
            if (cursor.moveToFirst()) {
                int k = cursor.getColumnIndexOrThrow("title");
                int l = cursor.getColumnIndexOrThrow("iconType");
                int i1 = cursor.getColumnIndexOrThrow("icon");
                iteminfo.title = cursor.getString(k);
                boolean flag1 = false;
                if (cursor.getInt(l) != 0)
                    flag1 = true;
                iteminfo.useCustomIcon = flag1;
                abyte0 = cursor.getBlob(i1);
                Bitmap storedIcon = null;
                try {
                    storedIcon = IconUtils.normalizeIcon(BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length), context);
                } catch (Exception exception2) {
                }
                if (null != storedIcon)
                    iteminfo.icon = storedIcon;
            }
        } finally {
            cursor.close();
        }
        return iteminfo;
    }


    /**
     * Keeps the raw blob, keyed by the item, only for cached icons that are neither custom nor
     * default. Returns whether the map gained an entry.
     */
    boolean cacheIconBlob(HashMap hashmap, ShortcutInfo iteminfo, Cursor cursor, int i) {
        boolean flag = false;
        if (useCachedIcons && !iteminfo.useCustomIcon && !iteminfo.iconIsDefault) {
            hashmap.put(iteminfo, cursor.getBlob(i));
            flag = true;
        }
        return flag;
    }

    void saveIconIfChanged(Context context, ShortcutInfo iteminfo, byte abyte0[]) {
        boolean flag = true;
        // The row is written unless the old blob decodes to a bitmap equal, by Bitmap.sameAs, to
        // the item's current icon. A null blob, or one that fails to decode, counts as changed and
        // is written through updateItemInDb.
        if (abyte0 != null) {
            try {
                if (BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length).sameAs(iteminfo.getIcon(iconProvider)))
                    flag = false;
            } catch (Exception exception) {
            }
        }
        if (flag) {
            Log.d("Launcher.Model", (new StringBuilder()).append("going to save icon bitmap for info=").append(iteminfo).toString());
            updateItemInDb(context, iteminfo);
        }
    }

    /**
     * Creates and stores an empty FolderInfo the first time an id is asked for, so every later
     * call with that id returns the same object.
     */
    static FolderInfo getOrCreateItem(HashMap hashmap, long l) {
        FolderInfo iteminfo;
        iteminfo = (FolderInfo) hashmap.get(Long.valueOf(l));
        if (iteminfo == null) {
            iteminfo = new FolderInfo();
            hashmap.put(Long.valueOf(l), iteminfo);
        }
        return iteminfo;
    }

    /**
     * Uses the activity when there is one, otherwise the service; a ResolveInfo with neither
     * throws.
     */
    static ComponentName componentOf(ResolveInfo resolveinfo) {
        if (resolveinfo.activityInfo != null)
            return new ComponentName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
        else
            return new ComponentName(resolveinfo.serviceInfo.packageName, resolveinfo.serviceInfo.name);
    }

    public boolean isPackageInstalled(String s) {
        boolean flag = false;
        if (!TextUtils.isEmpty(s)) {
            // Queries while holding lock, so the call waits for setCallbacks, startLoaderTask and
            // the other holders of that lock.
            synchronized (lock) {
                PackageManager packagemanager = app.getPackageManager();
                PackageInfo packageinfo = null;
                try {
                    packageinfo = packagemanager.getPackageInfo(s, PackageManager.GET_PERMISSIONS);
                } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                    namenotfoundexception.printStackTrace();
                }
                // A missing package is printed and gives false, except for this one named package,
                // which counts as installed either way.
                if (packageinfo != null || s.equals("com.gau.go.launcherex.gowidget.clockwidget"))
                    flag = true;
            }
        }
        return flag;
    }

    /**
     * The name InstallShortcutReceiver uses for postDelayed.
     */
    public void runDelayed(Runnable runnable, int delay) {
        postDelayed(runnable, delay);
    }

    public void postDelayed(Runnable runnable, int i) {
        // Does nothing before a model has created the handler.
        if (loaderHandler == null)
            return;
        // A zero or negative delay posts with no delay.
        if (i > 0)
            loaderHandler.postDelayed(runnable, i);
        else
            loaderHandler.post(runnable);
    }

    /**
     * A new list holding the loaded apps themselves (not copies); callers filter it in place.
     */
    public ArrayList getAllApps() {
        synchronized (dbLock) {
            return new ArrayList(appsData.allApps);
        }
    }

    /**
     * Deletes the favorites rows that launch the app.
     */
    public static void deleteAppIcon(Context context, AppInfo appinfo) {
        context.getContentResolver().delete(FavoritesContract.uri, "intent=?", new String[]{
                appinfo.intent.toUri(0)
        });
    }

    public static void deleteAppIcon(Context context, ShortcutInfo shortcutinfo) {
        deleteItemFromDb(context, shortcutinfo);
    }

    public ArrayList getAllAppsCopy() {
        ArrayList arraylist;
        // Each AppInfo is copied through its copy constructor, so callers may change the copies
        // without touching the loaded list.
        synchronized (dbLock) {
            arraylist = new ArrayList();
            AppInfo appinfo;
            for (Iterator iterator = appsData.allApps.iterator(); iterator.hasNext(); arraylist.add(new AppInfo(appinfo)))
                appinfo = (AppInfo) iterator.next();

        }
        return arraylist;
    }

    public ArrayList getPendingApps() {
        synchronized (dbLock) {
            ArrayList arraylist = new ArrayList();
            AppInfo appinfo;
            // Collects null entries and those isRecentlyInstalled rejects, then removes them from
            // recentApps, so this getter prunes the stored list. Example: recent [A, B] with B no
            // longer recent leaves recentApps as [A] and returns a sorted copy of [A].
            for (Iterator iterator = appsData.recentApps.iterator(); iterator.hasNext(); ) {

                appinfo = (AppInfo) iterator.next();
                if (null == appinfo || !appsData.isRecentlyInstalled(appinfo))
                    arraylist.add(appinfo);
            }

            appsData.recentApps.removeAll(arraylist);
            ArrayList arraylist1 = (ArrayList) appsData.recentApps.clone();
            Collections.sort(arraylist1, positionComparator);
            return arraylist1;
        }
    }

    public void updateApp(AppInfo appinfo) {
        synchronized (dbLock) {
            AppInfo appinfo1;
            for (Iterator iterator = appsData.allApps.iterator(); iterator.hasNext(); ) {
                appinfo1 = (AppInfo) iterator.next();
                // Matches on key. The old object is removed and the new one appended, so in
                // allApps it moves to the end. The loop breaks right after the removal because
                // advancing an ArrayList iterator after list.remove throws
                // ConcurrentModificationException.
                if (!appinfo1.key.equals(appinfo.key))
                    continue;
                appsData.allApps.remove(appinfo1);
                appsData.allApps.add(appinfo);
                break;
            }
            for (Iterator iterator1 = appsData.recentApps.iterator(); iterator1.hasNext(); ) {
                appinfo1 = (AppInfo) iterator1.next();
                if (!appinfo1.key.equals(appinfo.key))
                    continue;
                appsData.recentApps.remove(appinfo1);
                appsData.recentApps.add(appinfo);
                // recentApps is sorted again after the replacement; allApps is not.
                Collections.sort(appsData.recentApps, positionComparator);
                break;
            }
        }
    }


    public ArrayList getAppsByName() {
        synchronized (dbLock) {
            // Shallow copy under dbLock: the list is new, but its items are the loaded objects
            // themselves.
            ArrayList arraylist = (ArrayList) appsData.allApps.clone();
            Collections.sort(arraylist, nameComparator);
            return arraylist;
        }
    }

    public ArrayList getAppsByUsage() {
        synchronized (dbLock) {
            ArrayList arraylist = (ArrayList) appsData.installedApps.clone();
            Collections.sort(arraylist, nameComparator);
            return arraylist;
        }
    }

    public ArrayList getAppsByScreen() {
        synchronized (dbLock) {
            // Sorts a shallow clone of the folders list; the stored list keeps its order.
            ArrayList arraylist = (ArrayList) appsData.folders.clone();
            Collections.sort(arraylist, screenOrderComparator);
            return arraylist;
        }
    }

    public ArrayList getFavoritesUnsorted() {
        synchronized (dbLock) {
            // Returns the live folders list itself. The lock covers only reading the reference, so
            // callers then use the list without it.
            return appsData.folders;
        }
    }

    public void addComponentToFolder(Context context, FolderInfo folderinfo, ComponentName componentname, boolean flag) {
        if (context == null || folderinfo == null || componentname == null)
            return;
        PackageManager packagemanager = context.getPackageManager();
        ActivityInfo activityinfo = null;
        try {

            activityinfo = packagemanager.getActivityInfo(componentname, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();

        }
        // An activity that cannot be found is printed and skipped, and the folder is left
        // unchanged.
        if (activityinfo != null) {
            ShortcutInfo iteminfo = new ShortcutInfo();
            iteminfo.title = iconProvider.getLabel(componentname);
            // The item is added only to the folder in memory; this method writes nothing to the
            // database.
            iteminfo.setActivity(componentname, 0x10200000);
            iteminfo.spanX = 1;
            iteminfo.spanY = 1;
            iteminfo.useCustomIcon = flag;
            iteminfo.itemType = 0;
            folderinfo.addItem(iteminfo);
        }
    }

    public void setBindCallbacks(AppDataListener appdatalistener) {
        if (appdatalistener == null)
            bindCallbacksRef = null;
        else
            bindCallbacksRef = new WeakReference(appdatalistener);
    }

    /**
     * Runs a DefaultWallpaperTask on a new plain thread rather than the loader thread, so it does
     * not wait behind queued database work.
     */
    public void startLoaderThread() {
        (new Thread(new DefaultWallpaperTask(this))).start();
    }

    static void updateValuesWithUri(Context context, ContentValues contentvalues, ItemInfo item, String s, boolean flag) {
        long l = item.id;
        // flag selects the URI form from FavoritesContract.favoriteUri. The operation name s is
        // not passed on to the task.
        Uri uri = FavoritesContract.favoriteUri(l, flag);
        ContentResolver contentresolver = context.getContentResolver();
        Runnable runnable = new ItemTitleUpdateTask(contentresolver, uri, contentvalues, l, item);
        if (loaderThread.getThreadId() == Process.myTid()) {
            runnable.run();
            return;
        } else {
            loaderHandler.post(runnable);
            return;
        }
    }

    public static void updateItemTitleAndIcon(Context context, ItemInfo iteminfo, String s, Bitmap bitmap, boolean flag) {
        ContentValues contentvalues = new ContentValues();
        // Starts from all item columns and the position, then adds title s through addTitle.
        // Shortcuts also write the given bitmap and their own title. AppInfo items write their own
        // title, icon and intent URI instead of the bitmap.
        iteminfo.addToContentValues(contentvalues);
        iteminfo.addPosition(contentvalues, iteminfo.cellX, iteminfo.cellY);
        iteminfo.addTitle(contentvalues, s);
        if (iteminfo instanceof ShortcutInfo) {
            ItemInfo.writeIcon(contentvalues, bitmap);
            contentvalues.put("title", (String) ((ShortcutInfo) iteminfo).title);
        }
        if (iteminfo instanceof AppInfo) {
            contentvalues.put("title", (String) ((AppInfo) iteminfo).title);
            ItemInfo.writeIcon(contentvalues, ((AppInfo) iteminfo).icon);
            contentvalues.put("intent", ((AppInfo) iteminfo).intent.toUri(0));
        }
        updateValuesWithUri(context, contentvalues, iteminfo, "updateItemTitleInDatabase", flag);
    }

    public static void updateItemTitle(Context context, ItemInfo iteminfo, String s, Bitmap bitmap, boolean flag) {
        ContentValues contentvalues = new ContentValues();
        // Writes only title, icon and, for shortcuts, iconType. The given bitmap is written in
        // both branches; only iconType differs, 1 for a custom icon and 0 otherwise.
        if (iteminfo instanceof ShortcutInfo) {
            contentvalues.put("title", (String) ((ShortcutInfo) iteminfo).title);
            if (((ShortcutInfo) iteminfo).useCustomIcon) {
                contentvalues.put("iconType", Integer.valueOf(1));
                ItemInfo.writeIcon(contentvalues, bitmap);
            } else {
                contentvalues.put("iconType", Integer.valueOf(0));
                ItemInfo.writeIcon(contentvalues, bitmap);
            }
        }
        // AppInfo items write their own icon; the bitmap argument is not used for them.
        if (iteminfo instanceof AppInfo) {
            contentvalues.put("title", (String) ((AppInfo) iteminfo).title);
            ItemInfo.writeIcon(contentvalues, ((AppInfo) iteminfo).icon);
        }
        updateValuesWithUri(context, contentvalues, iteminfo, "updateItemTitleInDatabase", flag);
    }

    public ArrayList loadDbItems(Context context) {
        ArrayList arraylist;
        ContentResolver contentresolver;
        String as[];
        Cursor cursor;
        contentresolver = context.getContentResolver();
        as = new String[2];
        as[0] = String.valueOf(-102);
        as[1] = String.valueOf(2);
        // Reads itemType 2 rows in container -102 into FolderInfo objects, reusing any already in
        // dbItemsById.
        cursor = contentresolver.query(FavoritesContract.notifyUri, null, "container=? and itemType=?", as, null);
        arraylist = new ArrayList();
        try {
            cursor.moveToFirst();
            // Each row is handled in its own try, so a row that throws is skipped and the
            // remaining rows are still read.
            do {
                try {
                    cursor.getColumnIndexOrThrow("itemType");
                    int l = cursor.getColumnIndexOrThrow("_id");
                    int k = cursor.getColumnIndexOrThrow("iconType");
                    cursor.getColumnIndexOrThrow("intent");
                    int j2 = cursor.getColumnIndexOrThrow("title");
                    int i1 = cursor.getColumnIndexOrThrow("container");
                    int j1 = cursor.getColumnIndexOrThrow("screen");
                    int k1 = cursor.getColumnIndexOrThrow("cellX");
                    int l1 = cursor.getColumnIndexOrThrow("cellY");
                    int i2 = cursor.getColumnIndexOrThrow("icon");
                    long l2 = cursor.getLong(l);
                    FolderInfo folderinfo = getOrCreateItem(dbItemsById, l2);
                    folderinfo.title = cursor.getString(j2);
                    folderinfo.id = l2;
                    folderinfo.container = cursor.getInt(i1);
                    folderinfo.screen = cursor.getInt(j1);
                    folderinfo.cellX = cursor.getInt(k1);
                    folderinfo.cellY = cursor.getInt(l1);
                    boolean flag = false;
                    if (cursor.getInt(k) == 1)
                        flag = true;
                    folderinfo.isCustomIcon = flag;
                    // The stored blob is decoded only for custom icons (iconType 1).
                    if (folderinfo.isCustomIcon)
                        folderinfo.icon = decodeIconBlob(cursor, i2, context);
                    // Each folder is registered in both static maps, so getCachedItemStatic and
                    // the id lookups both find it.
                    itemsById.put(Long.valueOf(folderinfo.id), folderinfo);
                    dbItemsById.put(Long.valueOf(folderinfo.id), folderinfo);
                    arraylist.add(folderinfo);
                } catch (Exception exception) {
                }
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return arraylist;
    }

    public static ArrayList loadShortcutItems(Context context) {
        ArrayList arraylist;
        ContentResolver contentresolver;
        String as[];
        Cursor cursor;
        arraylist = new ArrayList();
        contentresolver = context.getContentResolver();
        as = new String[1];
        as[0] = String.valueOf(0);
        // Reads all itemType 0 rows, in any container, into new AppInfo objects.
        cursor = contentresolver.query(FavoritesContract.notifyUri, null, "itemType=?", as, null);
        // A null cursor gives an empty list.
        if (cursor == null)
            return arraylist;

        try {
            int i = 0;
            int j = 0;
            int k = 0;
            int l = 0;
            int i1 = 0;
            int j1 = 0;
            int k1 = 0;
            int l1 = 0;
            int i2 = 0;
            i = cursor.getColumnIndexOrThrow("itemType");
            l1 = cursor.getColumnIndexOrThrow("_id");
            l = cursor.getColumnIndexOrThrow("iconType");
            k1 = cursor.getColumnIndexOrThrow("intent");
            k = cursor.getColumnIndexOrThrow("title");
            j1 = cursor.getColumnIndexOrThrow("container");
            i1 = cursor.getColumnIndexOrThrow("screen");
            j = cursor.getColumnIndexOrThrow("cellX");
            i2 = cursor.getColumnIndexOrThrow("cellY");
            cursor.moveToFirst();
            do {
                try {
                    AppInfo appinfo = new AppInfo();
                    appinfo.itemType = cursor.getInt(i);
                    try {
                        // An unparsable intent URI is printed and leaves intent null; the row is
                        // still added.
                        appinfo.intent = android.content.Intent.getIntent(cursor.getString(k1));
                    } catch (URISyntaxException urisyntaxexception) {
                        urisyntaxexception.printStackTrace();

                    }
                    appinfo.title = cursor.getString(k);
                    appinfo.id = cursor.getInt(l1);
                    appinfo.container = cursor.getInt(j1);
                    appinfo.screen = cursor.getInt(i1);
                    appinfo.cellX = cursor.getInt(j);
                    appinfo.cellY = cursor.getInt(i2);
                    if (cursor.getInt(l) == 0)
                        appinfo.setUseCustomIcon(false);
                    else
                        appinfo.setUseCustomIcon(true);
                    // A custom icon that fails to decode throws out of this row's try, so the row
                    // is dropped.
                    if (appinfo.isUseCustomIcon()) {
                        int j2 = cursor.getColumnIndexOrThrow("icon");
                        byte abyte0[] = cursor.getBlob(j2);
                        appinfo.icon = IconUtils.normalizeIcon(BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length), context);
                    }
                    arraylist.add(appinfo);
                } catch (Exception exception) {
                }
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arraylist;
    }

    public static ArrayList createShortcutFromIntent(Context context, Intent intent) {
        ArrayList arraylist;
        ContentResolver contentresolver;
        Cursor cursor;
        contentresolver = context.getContentResolver();
        // Finds every row whose intent has the same toUri(0) form.
        cursor = contentresolver.query(FavoritesContract.notifyUri, null, "intent=?", new String[]{
                intent.toUri(0)
        }, null);
        arraylist = new ArrayList();
        try {
            cursor.moveToFirst();
            do {
                int i = cursor.getColumnIndexOrThrow("_id");
                try {
                    // Reuses the loaded object for the id; an id with no loaded object gets a bare
                    // ShortcutInfo holding only the id. An entry of another class fails the cast,
                    // and that row is skipped.
                    ShortcutInfo shortcutinfo = (ShortcutInfo) itemsById.get(Long.valueOf(cursor.getLong(i)));
                    if (shortcutinfo == null) {
                        shortcutinfo = new ShortcutInfo();
                        shortcutinfo.id = cursor.getLong(i);
                    }
                    arraylist.add(shortcutinfo);
                } catch (Exception exception) {
                }
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return arraylist;
    }

    public static void addShortcutToDb(Context context, ItemInfo iteminfo, long l, int i, int j, int k, String s) {
        // The item must be an AppInfo. When container -102 already has a row for the same intent,
        // that row's title and icon are updated with title s instead of adding a second row, and
        // the position arguments are then ignored.
        if (!hasFolderShortcut(context, ((AppInfo) iteminfo).intent))
            addItemToDb(context, iteminfo, l, i, j, k, false);
        else
            updateItemTitleAndIcon(context, iteminfo, s, null, false);
    }

    public static boolean hasFolderShortcut(Context context, Intent intent) {
        ContentResolver contentresolver = context.getContentResolver();
        // True when any row in container -102 has the same intent URI.
        Cursor cursor = contentresolver.query(FavoritesContract.notifyUri, new String[]{"intent"}, "intent=? and container=?", new String[]{
                intent.toUri(0), String.valueOf(-102)
        }, null);
        boolean flag;
        try {
            flag = cursor.moveToFirst();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return flag;
    }

    public void updateComponentLabel(ComponentName componentname, Bitmap bitmap, String s) {
        iconProvider.updateCacheEntry(componentname, bitmap, s);
    }

    public static void updateValuesAsync(Context context, ItemInfo item, ContentValues contentvalues, boolean flag) {
        ContentResolver contentresolver = context.getContentResolver();
        // The values and flag go unchanged to ItemInsertTask, under the inline-or-post rule.
        ItemInsertTask iteminserttask = new ItemInsertTask(contentresolver, flag, contentvalues, item);
        if (loaderThread.getThreadId() == Process.myTid()) {
            iteminserttask.run();
            return;
        } else {
            loaderHandler.post(iteminserttask);
            return;
        }
    }

    public static boolean hasItemAt(Context context, int i, int j, int k) {
        ContentResolver contentresolver = context.getContentResolver();
        // The numbers are joined into the selection string rather than bound as arguments. Returns
        // true when any row in container -100 sits at that screen and cell.
        Cursor cursor = contentresolver.query(FavoritesContract.uri, null, (new StringBuilder()).append("container=-100 and screen=").append(i).append(" and cellX=").append(j).append(" and cellY=").append(k).toString(), null, null);
        boolean flag;
        try {
            flag = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        return flag;
    }

    public Bitmap getBitmapById(Long long1) {
        Bitmap bitmap = null;
        // A missing id, or an entry that is not a ShortcutInfo, throws inside the try and gives
        // null.
        try {
            bitmap = ((ShortcutInfo) itemsById.get(long1)).icon;

        } catch (Exception exception) {
        }
        return bitmap;
    }

    public void updateFolderItems(ArrayList arraylist, ArrayList arraylist1) {
        // Removes from installedApps the apps for components listed in arraylist, then adds back
        // apps for arraylist1 entries whose component is not in arraylist. Example: beans {A, B}
        // and shortcuts {B, C} remove A and B and add C's app.
        if (appsData.installedApps == null || arraylist == null)
            return;
        ArrayList arraylist2 = new ArrayList();
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {

            Iterator iterator1;
            FolderEditReturnBean foldereditreturnbean = (FolderEditReturnBean) iterator.next();
            iterator1 = appsData.installedApps.iterator();
            do {
                if (!iterator1.hasNext())
                    break;
                AppInfo appinfo = (AppInfo) iterator1.next();
                if (appinfo == null || appinfo.intent == null || foldereditreturnbean == null)
                    continue;
                ComponentName componentname = appinfo.intent.getComponent();
                if (componentname != null && componentname.equals(foldereditreturnbean.getComponent())) {
                    // Only the first installed app with a matching component is taken for each
                    // bean.
                    arraylist2.add(appinfo);
                    break;
                }
            } while (true);

        }

        appsData.installedApps.removeAll(arraylist2);
        arraylist2.clear();
        for (Iterator iterator2 = arraylist1.iterator(); iterator2.hasNext(); ) {
            ShortcutInfo iteminfo = (ShortcutInfo) iterator2.next();
            ComponentName componentname1 = null;
            if (iteminfo != null && iteminfo.intent != null)
                componentname1 = iteminfo.intent.getComponent();
            boolean flag = true;
            Iterator iterator3 = arraylist.iterator();
            do {
                if (!iterator3.hasNext())
                    break;
                FolderEditReturnBean foldereditreturnbean1 = (FolderEditReturnBean) iterator3.next();
                if (foldereditreturnbean1 != null && componentname1 != null && componentname1.equals(foldereditreturnbean1.getComponent()))
                    flag = false;
            } while (true);

            // The app comes from findAppByComponent, which returns null when allApps has no match;
            // that value is added as returned.
            if (flag)
                arraylist2.add(findAppByComponent(componentname1));

        }

        appsData.installedApps.addAll(arraylist2);
    }

    public static ArrayList filterFolderItems(ArrayList arraylist, FolderInfo folderinfo, int i) {
        ArrayList arraylist1 = new ArrayList();
        // First keeps, in input order, the beans whose component the folder already holds.
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
            FolderEditReturnBean foldereditreturnbean = (FolderEditReturnBean) iterator.next();
            if (folderinfo.containsComponent(foldereditreturnbean.getComponent()))
                arraylist1.add(foldereditreturnbean);
        }

        // j counts folder items not in the list, and new beans are appended until the list reaches
        // i + j. Example: a folder of 5 items with 3 of them in the list gives j = 2; with i = 4
        // the cap is 6, so up to 3 new components are added.
        int j = folderinfo.items.size() - arraylist1.size();
        for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); ) {
            FolderEditReturnBean foldereditreturnbean1 = (FolderEditReturnBean) iterator1.next();
            if (arraylist1.size() >= i + j)
                break;
            if (!folderinfo.containsComponent(foldereditreturnbean1.getComponent()))
                arraylist1.add(foldereditreturnbean1);
        }

        // The caller's list is rewritten in place, and that same list is returned.
        arraylist.clear();
        arraylist.addAll(arraylist1);
        return arraylist;
    }

    /**
     * Linear scan of allApps by component, without dbLock. Returns null for a null component or
     * when nothing matches.
     */
    public AppInfo findAppByComponent(ComponentName componentname) {
        if (componentname != null) {
            Iterator iterator = appsData.allApps.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                AppInfo appinfo = (AppInfo) iterator.next();
                if (componentname.equals(appinfo.intent.getComponent()))
                    return appinfo;
            } while (true);

        }
        return null;
    }


    public void loadUriAsync(Context context, Uri uri, boolean flag, boolean flag1) {
        synchronized (lock) {
            // Posting happens under lock; the task itself runs later, without it.
            Runnable runnable = new SettingDataLoaderTask(this, context, uri, flag, flag1);
            loaderHandler.post(runnable);
        }
    }

    /**
     * Always posts, even when called from the loader thread.
     */
    public static void runOnWorkerThread(Runnable runnable) {
        postStatic(runnable);
    }

    public static void postStatic(Runnable runnable) {
        loaderHandler.post(runnable);
    }

    /**
     * Runs on the TaskExecutor, outside the loader thread's queue.
     */
    public void runOnExecutor(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Switches only to a non-empty package different from the current one that is the default
     * theme package or an installed theme (a theme package or a zip theme). The switch is queued
     * on the loader thread, after pending writes.
     */
    void applyTheme(String s) {
        ThemeManager thememanager = ThemeManager.getInstance(LauncherApplication.getInstance());
        String s1 = thememanager.getCurrentThemePackage();
        if (!TextUtils.isEmpty(s) && !s1.equals(s))
            if (s.equals("com.evrotia.go.mini.default.theme") || ThemeManager.isThemeInstalled(LauncherApplication.getInstance(), s))
                postDelayed(new ThemeSwitchTask(this, s), 0);
    }

    final void saveIconsToDb() {
        // First pushes into the icon provider's cache each in-memory ShortcutInfo that targets a
        // component, has no data URI and has a title.
        if (itemsById != null && itemsById.size() > 0 && iconProvider != null) {
            for (Iterator iterator = itemsById.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() == null || !(entry.getValue() instanceof ShortcutInfo) || !(entry.getValue() instanceof ShortcutInfo))
                    continue;
                ShortcutInfo iteminfo = (ShortcutInfo) entry.getValue();
                if (iteminfo.intent == null)
                    continue;
                String s = null;
                String s1 = iteminfo.intent.getDataString();
                if (iteminfo.intent.getComponent() != null)
                    s = iteminfo.intent.getComponent().toString();
                if (s != null && s1 == null && !TextUtils.isEmpty(iteminfo.title))
                    iconProvider.updateCacheEntry(iteminfo.intent.getComponent(), iteminfo.getIcon(iconProvider), iteminfo.title.toString());
            }

        }
        // Then pushes every loaded app that has a component, an icon and a title. For a component
        // found in both passes, the app's icon and title are written last.
        if (appsData.allApps != null && appsData.allApps.size() > 0 && iconProvider != null) {
            for (Iterator iterator1 = appsData.allApps.iterator(); iterator1.hasNext(); ) {
                AppInfo appinfo = (AppInfo) iterator1.next();
                if (appinfo == null || appinfo.intent == null)
                    continue;
                ComponentName componentname = appinfo.intent.getComponent();
                if (componentname != null && appinfo.icon != null && !TextUtils.isEmpty(appinfo.title))
                    iconProvider.updateCacheEntry(componentname, appinfo.icon, appinfo.title.toString());
            }

        }
    }

    public IconCache getIconProvider() {
        return iconProvider;
    }

    public void loadAllAppsAsync(Context context, List list) {
        // Each of these three methods queues its task on the loader thread; the two below do
        // nothing for a null context.
        Runnable runnable = new HiddenAppsUpdateTask(this, list, context);
        loaderHandler.post(runnable);
    }


    void insertHiddenApps(Context context, List list) {
        if (context != null) {
            Runnable runnable = new HiddenAppsInsertTask(this, list, context);
            loaderHandler.post(runnable);
        }
    }

    void loadListsAsync(Context context, List list, List list1) {
        if (context != null) {
            Runnable runnable = new HiddenAppRemoveTask(this, context, list, list1);
            loaderHandler.post(runnable);
        }
    }

    public static FolderInfo getCachedItemStatic(long l) {
        if (dbItemsById == null) {
            return null;
        } else {
            // Only folders read by loadDbItems are in this map, so any other id gives null.
            if (!dbItemsById.containsKey(Long.valueOf(l)))
                return null;
            return (FolderInfo) dbItemsById.get(Long.valueOf(l));
        }
    }

    public List removeThemePackages(PackageManager packagemanager, List list) {
        if (list != null && list.size() > 0) {
            Intent intent = new Intent("com.gau.go.launcherex.theme");
            intent.addCategory("android.intent.category.DEFAULT");
            // Queries activities for the theme action. For each theme package found, the first
            // entry of list with that package is removed in place, and the same list is returned.
            List list1 = packagemanager.queryIntentActivities(intent, 0x10000);
            if (list1 != null) {
                String s;
                for (Iterator iterator = list1.iterator(); iterator.hasNext(); ) {
                    s = ((ResolveInfo) iterator.next()).activityInfo.packageName.toString();
                    for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ) {
                        if (!s.equals(((ResolveInfo) iterator1.next()).activityInfo.packageName.toString()))
                            continue;
                        iterator1.remove();
                        break;
                    }
                }

            }
        }
        return list;
    }

    public String[] filterThemePackages(Context context, String as[]) {
        ArrayList arraylist = new ArrayList();
        String as1[] = as;
        int i = as1.length;
        for (int j = 0; j < i; j++) {
            String s = as1[j];
            arraylist.add(s);
        }

        // Works on a copied list, so the input array is left as it is. A package with any activity
        // for the theme action is dropped; for example, {a, t} where only t has such an activity
        // returns {a}.
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
            String s1 = (String) iterator.next();
            PackageManager packagemanager = context.getPackageManager();
            Intent intent = new Intent("com.gau.go.launcherex.theme");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(s1);
            List list = packagemanager.queryIntentActivities(intent, 0x10000);
            if (list != null && list.size() > 0)
                iterator.remove();
        }
        String as2[] = new String[arraylist.size()];
        arraylist.toArray(as2);
        return as2;
    }
}
