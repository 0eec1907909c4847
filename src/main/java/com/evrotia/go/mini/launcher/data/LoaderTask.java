/*
 * Loads the launcher's desktop, hotseat and folder items from the favorites provider and the
 * launchable activities from the package manager, then posts bind tasks for them to the model's
 * executor. run() reloads the theme when needed. It then loads and binds the workspace or the
 * all-apps list first, depending on whether all-apps is showing, waits in runBindAndWait for the
 * executor, and then handles the other half. Results go into LauncherModel's static collections
 * and flags, guarded by model.lock, model.dbLock and this task's own monitor. stop() may be called
 * from another thread to end the loading loops early.
 */
package com.evrotia.go.mini.launcher.data;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.debug.TraceLogger;
import com.evrotia.go.mini.launcher.hide.app.AppHideUris;
import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean;
import com.evrotia.go.mini.launcher.util.WallpaperHelper;
import com.evrotia.go.mini.widget.gowidget.GoWidgetUris;
import com.evrotia.go.mini.widget.gowidget.ThemeBean;

import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class LoaderTask implements Runnable {
    /**
     * Shared model whose static collections, flags, executor and theme manager this task reads and
     * fills.
     */
    final LauncherModel model;
    /**
     * Source of content resolver and package manager for the loads; run() sets it to null at the
     * end, so no load may run after that point.
     */
    private Context context;
    /**
     * When true, run() always reloads the theme, binds the selected plugin and starts at default
     * thread priority rather than background priority.
     */
    private boolean bindOnly;
    /**
     * Set only by stop() while holding this monitor; the row loop, batch loop and wait loop all
     * check it to end early.
     */
    private boolean stopped;
    /**
     * Second exit condition for the wait loop in runBindAndWait, besides stopped.
     */
    boolean done;
    /**
     * Per-task map handed to createAppInfoFromCursor, AppLabelComparator and every AppInfo built
     * here; it is separate from model.iconCache.
     */
    private HashMap iconCache;
    /**
     * Taken from the theme manager at the start of run() and used by the load steps to decide
     * whether themed icons are applied to items and apps.
     */
    private boolean themeChanged;

    /**
     * Only records its arguments; nothing is loaded until run() is called on the loader thread.
     */
    LoaderTask(LauncherModel model, Context context, boolean bindAllOnly) {
        this.model = model;
        this.themeChanged = false;
        this.context = context;
        this.bindOnly = bindAllOnly;
        iconCache = new HashMap();
    }

    boolean isBindOnly() {
        return this.bindOnly;
    }

    /**
     * Loads the workspace only while model.allAppsLoaded is false, so a later task with the flag
     * already set just rebinds what the static collections hold.
     */
    private void loadAndBindWorkspace() {
        if (!this.model.allAppsLoaded) {
            loadWorkspace();
            // The stopped check and the flag update share this monitor with stop(), so a load that
            // was stopped partway never marks itself complete and is redone by the next task.
            synchronized (this) {
                if (this.stopped) {
                    return;
                }
                this.model.allAppsLoaded = true;
            }
        }
        bindWorkspace();
    }

    /**
     * Holds this monitor from posting until the wait ends, so a stop() call cannot slip in between
     * the stopped check and wait().
     */
    private void runBindAndWait() {
        synchronized (this) {
            startBinding();
            // postIdle queues the signal task to run after the bind tasks already posted, and the
            // loop below waits for it.
            this.model.executor.postIdle(new BindingSignalTask(this));
            // Only stop() or another thread that sets done and calls notify on this object ends
            // the wait; an InterruptedException is ignored and the loop checks both flags again.
            while (!this.stopped && !this.done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Order of steps: theme, optional plugin bind, first half of the load, theme result toast,
     * wait for the executor, second half, icon saving, clearing the model's reference to this
     * task, and finally the closing bind task.
     */
    public void run() {
        TraceLogger.begin("LauncherModel$LoaderTask$run");
        LauncherCallbacks cb = (LauncherCallbacks) this.model.callbacksRef.get();
        this.themeChanged = this.model.themeManager.isThemeChanged(this.model.app);
        TraceLogger.begin("LauncherModel$LoaderTask$run$ParseTheme");
        // A missing loaded theme forces a load even when the theme did not change, so the first
        // run always has a theme.
        if (this.themeChanged || this.bindOnly || this.model.themeManager.getLoadedTheme() == null) {
            if (this.themeChanged && cb != null) {
                cb.onScreenChanged(R.string.loading_theme);
            }
            // loadTheme returns whether the theme package could be used; the result decides later
            // whether themed icons are applied.
            String pkg = ThemeManager.getCurrentThemePackage(model.app);
            this.model.useThemeIcons = this.model.themeManager.loadTheme(pkg);
            if (this.themeChanged) {
                this.model.themeManager.applyDeskTheme(model.themeManager.getThemeInfo(), (DeskThemeBean) model.themeManager.getThemeBean(ThemeBean.THEMEBEAN_TYPE_DESK));
                if (model.useDefaultIcons) {
                    // 设置默认壁纸
                    WallpaperHelper.setWallpaper(model.app, this.model.app.getResources(), R.drawable.default_wallpaper0);
                }
            }
            // Only the default theme package keeps useDefaultIcons; any other package clears it,
            // which turns on theme application in loadWorkspace and loadAllAppsByBatch.
            if (!pkg.equals("com.evrotia.go.mini.default.theme")) {
                this.model.useDefaultIcons = false;
            }
            // When the package could not be loaded, the stored current theme falls back to the
            // default package, so the next run loads that one.
            if (!this.model.useThemeIcons) {
                this.model.themeManager.setCurrentTheme(this.model.app, "com.evrotia.go.mini.default.theme");
            }
        }
        TraceLogger.end("LauncherModel$LoaderTask$run$ParseTheme");
        if (this.bindOnly) {
            bindPlugin();
        }
        // With no callbacks the workspace goes first; with callbacks it goes first unless the
        // all-apps view is visible, so the visible part is bound before the other.
        boolean loadWorkspaceFirst = cb != null ? !cb.isAllAppsVisible() : true;
        // Load the workspace
        android.os.Process.setThreadPriority(this.bindOnly ? 0 : 10);
        if (loadWorkspaceFirst) {
            loadAndBindWorkspace();
        } else {
            loadAndBindAllApps();
        }

        // A toast is shown only when the theme changed in this run; success means either theme
        // icons or default icons were usable.
        if (this.themeChanged && cb != null) {
            if (this.model.useThemeIcons || this.model.useDefaultIcons) {
                cb.showToast(R.string.apply_theme_success);
                if (!this.model.useDefaultIcons && (cb instanceof Launcher)) {
                    ((Launcher) cb).onThemeApplied();
                }
            } else {
                cb.showToast(R.string.apply_theme_fail);
            }
        }

        // When stop() was called during the first half, the wait and the second half are skipped,
        // but icon saving and cleanup below still run.
        if (!this.stopped) {
            if (this.bindOnly) {
                android.os.Process.setThreadPriority(10);
            }

            // The second half starts only after the executor has run the signal task posted here,
            // so bind tasks from both halves do not mix.
            runBindAndWait();

            TraceLogger.end("LauncherModel$LoaderTask$run");

            if (loadWorkspaceFirst) {
                loadAndBindAllApps();
            } else {
                loadAndBindWorkspace();
            }
            android.os.Process.setThreadPriority(0);
        }

        // Save icons that we encountered to the icon cache
        this.model.saveIconsToDb();
        // Each key is a ShortcutInfo mapped to the icon bytes cached while loading rows;
        // saveIconIfChanged gets both, and the map is emptied afterwards so the next load starts
        // empty.
        for (Object key : LauncherModel.pendingItemsById.keySet()) {
            this.model.saveIconIfChanged(this.context, (ShortcutInfo) key, (byte[]) LauncherModel.pendingItemsById.get(key));
        }
        LauncherModel.pendingItemsById.clear();

        this.context = null;

        // Clear out this reference, otherwise we end up holding it until all of the
        // callback runnables are done.
        synchronized (model.lock) {
            // Cleared only if the model still points at this task, so a newer task registered in
            // the meantime keeps its place.
            if (model.loaderTask == this) {
                model.loaderTask = null;
            }
        }
        // The theme-changed mark is reset only after loading, so a run that throws before this
        // point sees the change again next time.
        if (this.themeChanged) {
            this.model.themeManager.setThemeChanged(this.model.app, false);
        }
        // Posts the closing task last, after all load and bind tasks were posted.
        finishBinding();
    }

    /**
     * Posts a task to the executor before runBindAndWait queues its idle signal.
     */
    private void startBinding() {
        this.model.executor.post(new BindCompleteTask(this));
    }

    private void finishBinding() {
        this.model.executor.post(new BindStartedTask(this));
    }

    public void stop() {
        synchronized (this) {
            this.stopped = true;
            notify();
        }
    }

    /**
     * Returns the callbacks only while they are the same object the caller captured and the task
     * is not stopped; a stopped task, a null reference, a replaced or a cleared launcher all give
     * null, so late batches are not bound to a newer launcher.
     */
    LauncherCallbacks getCallbacksIfCurrent(LauncherCallbacks oldCallbacks) {
        synchronized (this.model.lock) {
            if (this.stopped) {
                return null;
            } else if (this.model.callbacksRef == null) {
                return null;
            } else {
                LauncherCallbacks cb = (LauncherCallbacks) this.model.callbacksRef.get();
                if (cb != oldCallbacks) {
                    return null;
                } else if (cb == null) {
                    Log.w("Launcher.Model", "no mCallbacks");
                    return null;
                } else {
                    return cb;
                }
            }
        }
    }

    // Container -101 is the hotseat
    private boolean placeInEmptyCell(ItemInfo[][][] occupied, ItemInfo item) {
        // Marks a single hotseat cell with no span check. Screens outside
        // Launcher.hotseatScreenCount and items not in the hotseat give false. A cell already
        // filled also gives false, so a second item at the same hotseat slot is rejected.
        boolean result = false;
        int currScreen = item.screen;
        if (item.container == -101 && currScreen < Launcher.hotseatScreenCount) {
            if (occupied[currScreen][item.cellX][item.cellY] == null) {
                occupied[currScreen][item.cellX][item.cellY] = item;
                result = true;
            }
        }
        return result;
    }

    // Container -100 is the desktop, -101 the hotseat; other containers need no cell
    private boolean claimCellRegion(ItemInfo[][][] occupied, ItemInfo item) {
        // Returns false for hotseat items and true without marking anything for items in other
        // containers. For desktop items (-100) it checks every cell of the span before marking
        // any, so a partial overlap leaves the grid unchanged.
        int currScreen = item.screen;
        boolean result = false;
        // The hotseat is never placed through this method, so callers that hand it a hotseat item
        // get false and skip that item.
        if (item.container == -101) {
            result = false;
        } else if (item.container != -100) {
            result = true;
        } else if (occupied[0] == null || occupied[0].length < item.cellX + item.spanX) {
        } else {
            // occupied[0][0].length is the row count. For example, on a 4 by 4 grid an item at
            // cellX 2 with spanX 2 fits (2+2 = 4), while spanX 3 would need 5 columns and is
            // rejected.
            if (occupied[0][0] != null && occupied[0][0].length >= item.cellY + item.spanY) {
                int x = item.cellX;
                while (x < item.cellX + item.spanX) {
                    for (int y = item.cellY; y < item.cellY + item.spanY; y++) {
                        // The first filled cell aborts the claim and logs both items; the later
                        // row in cursor order loses the cell.
                        if (occupied[currScreen][x][y] != null) {
                            Log.e("Launcher.Model", "Error loading shortcut " + item + " into cell (" + currScreen + "-" + item.screen + ":" + x + "," + y + ") occupied by " + occupied[currScreen][x][y]);
                            return result;
                        }
                    }
                    x++;
                }
                // Marks every cell of the span with the same item only after the whole region was
                // found empty.
                for (int cellX = item.cellX; cellX < item.cellX + item.spanX; cellX++) {
                    for (int cellY = item.cellY; cellY < item.cellY + item.spanY; cellY++) {
                        occupied[currScreen][cellX][cellY] = item;
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Clears the static item collections, then reads every favorites row into them. Shortcuts and
     * folders are placed on the desktop and hotseat grids, while widgets are checked against the
     * desktop grid. Afterwards it applies theme icons and deletes rows that were found unusable.
     */
    private void loadWorkspace() {
        TraceLogger.begin("LauncherModel$loadWorkspace");
        Context context = this.context;
        ContentResolver contentResolver = context.getContentResolver();
        PackageManager manager = context.getPackageManager();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        boolean isSafeMode = manager.isSafeMode();
        // Checked once here and used later to drop search widgets when the device has no global
        // search activity.
        boolean hasGlobalSearch = ((SearchManager) context.getSystemService("search")).getGlobalSearchActivity() != null;
        // Every static collection is emptied before reading, so items from a previous load never
        // survive in them.
        LauncherModel.allApps.clear();
        LauncherModel.workspaceItems.clear();
        LauncherModel.shortcutItems.clear();
        LauncherModel.dbItemsById.clear();
        LauncherModel.itemsById.clear();
        LauncherModel.pendingItemsById.clear();
        ArrayList<Long> removedItemIds = new ArrayList<Long>();
        ArrayList<Long> removedWidgetIds = new ArrayList<Long>();
        // Stays null if the provider is gone; the first getColumnIndexOrThrow then throws, the
        // outer catch logs it, and loading continues with empty collections.
        Cursor query = contentResolver.query(FavoritesContract.notifyUri, null, null, null, null);
        // Reused for the go-widget lookup of each type 5 row; the previous lookup is closed before
        // each new one and the last in the finally block.
        Cursor cursor = null;
        int[] gridSize = new int[]{Launcher.screenCount, LauncherModel.cellCountX, LauncherModel.cellCountY};
        // Indexed as [screen][x][y], with cellCountX columns and cellCountY rows per screen; the
        // hotseat grid uses its own screen count and sizes.
        ItemInfo[][][] worksapceGrid = (ItemInfo[][][]) Array.newInstance(ItemInfo.class, gridSize);
        gridSize = new int[]{Launcher.hotseatScreenCount, LauncherModel.mcc, LauncherModel.mnc};
        ItemInfo[][][] hotseatGrid = (ItemInfo[][][]) Array.newInstance(ItemInfo.class, gridSize);
        try {
            int envIdColumn = query.getColumnIndexOrThrow("_id");
            int envIntentColumn = query.getColumnIndexOrThrow("intent");
            int envTitleColumn = query.getColumnIndexOrThrow("title");
            int envIconTypeColumn = query.getColumnIndexOrThrow("iconType");
            int envIconColumn = query.getColumnIndexOrThrow("icon");
            int envIconPackage = query.getColumnIndexOrThrow("iconPackage");
            int envIconResource = query.getColumnIndexOrThrow("iconResource");
            int envContainerColumn = query.getColumnIndexOrThrow("container");
            int envItemTypeColumn = query.getColumnIndexOrThrow("itemType");
            int envAppWidgetIdColumn = query.getColumnIndexOrThrow("appWidgetId");
            int envScreenColumn = query.getColumnIndexOrThrow("screen");
            int envCellXColumn = query.getColumnIndexOrThrow("cellX");
            int envCellYColumn = query.getColumnIndexOrThrow("cellY");
            int envSpanXColumn = query.getColumnIndexOrThrow("spanX");
            int envSpanYColumn = query.getColumnIndexOrThrow("spanY");
            // These three lookups keep their results nowhere; they only make the load fail when a
            // column is missing.
            query.getColumnIndexOrThrow("uri");
            query.getColumnIndexOrThrow("displayMode");
            query.getColumnIndexOrThrow("appWidgetConfigure");
            int envAppWidgetProviderColumn = query.getColumnIndexOrThrow("appWidgetProvider");
            // The stopped flag is checked before each row, so stop() ends reading between rows,
            // not within one.
            while (!stopped && query.moveToNext()) {
                // An exception from one row is logged and the loop goes on with the next row.
                try {
                    int itemType = query.getInt(envItemTypeColumn);
                    switch (itemType) {
                        case 0:
                        case 1: {
                            String intentDescription = query.getString(envIntentColumn);
                            Intent intent;
                            try {
                                // A row whose intent text cannot be parsed is skipped without
                                // deleting it.
                                intent = Intent.parseUri(intentDescription, 0);
                            } catch (URISyntaxException e) {
                                break;
                            }
                            long id = query.getLong(envIdColumn);
                            ShortcutInfo launcherAppInfo;
                            if (itemType == 0) {
                                // Type 0 rows are built from the package manager, type 1 rows from
                                // the icon columns of the cursor.
                                launcherAppInfo = this.model.createAppInfoFromCursor(manager, intent, context, query, envIconColumn, envTitleColumn, envIconTypeColumn, themeChanged, iconCache, id);
                            } else {
                                launcherAppInfo = this.model.createInfoFromCursor(query, context, envIconTypeColumn, envIconPackage, envIconResource, envIconColumn, envTitleColumn, themeChanged, id);
                            }
                            if (launcherAppInfo != null) {
                                launcherAppInfo.intent = intent;
                                launcherAppInfo.id = id;
                                int envStatusColumn = query.getInt(envContainerColumn);
                                launcherAppInfo.container = (long) envStatusColumn;
                                launcherAppInfo.screen = query.getInt(envScreenColumn);
                                launcherAppInfo.cellX = query.getInt(envCellXColumn);
                                launcherAppInfo.cellY = query.getInt(envCellYColumn);
                                // Container -102 items get no placement but are still recorded
                                // below; desktop and hotseat items must win a cell or the row is
                                // skipped; any other container is taken as a folder id and the
                                // item is added to that folder, created if absent.
                                if (envStatusColumn != -101) {
                                    if (envStatusColumn == -102) {
                                        // Do nothing
                                    } else if (envStatusColumn == -100) {
                                        if (claimCellRegion(worksapceGrid, launcherAppInfo)) {
                                            LauncherModel.allApps.add(launcherAppInfo);
                                        } else {
                                            break;
                                        }
                                    } else {
                                        LauncherModel.getOrCreateItem(LauncherModel.dbItemsById, envStatusColumn).addItem(launcherAppInfo);
                                    }
                                } else if (placeInEmptyCell(hotseatGrid, launcherAppInfo)) {
                                    LauncherModel.allApps.add(launcherAppInfo);
                                } else {
                                    break;
                                }
                                LauncherModel.itemsById.put(launcherAppInfo.id, launcherAppInfo);
                                // The icon blob is collected into pendingItemsById, which run()
                                // later compares and saves for every shortcut.
                                this.model.cacheIconBlob(LauncherModel.pendingItemsById, launcherAppInfo, query, envIconColumn);
                                break;
                            }
                            // Reached only when creating the info returned null; such a row is
                            // deleted from the favorites table.
                            long j = query.getLong(envIdColumn);
                            Log.e("Launcher.Model", "Error loading shortcut " + j + ", removing it");
                            contentResolver.delete(FavoritesContract.favoriteUri(j, false), null, null);
                            break;
                        }
                        case 2: {
                            long id = query.getLong(envIdColumn);
                            int container = query.getInt(envContainerColumn);
                            // getOrCreateItem may return a folder that earlier shortcut rows
                            // already created and filled, so folders keep items that appear before
                            // them in the cursor.
                            FolderInfo folderInfo = LauncherModel.getOrCreateItem(LauncherModel.dbItemsById, id);
                            folderInfo.title = query.getString(envTitleColumn);
                            folderInfo.id = id;
                            container = query.getInt(envContainerColumn);
                            folderInfo.container = (long) container;
                            folderInfo.screen = query.getInt(envScreenColumn);
                            folderInfo.cellX = query.getInt(envCellXColumn);
                            folderInfo.cellY = query.getInt(envCellYColumn);
                            boolean onDesktopOrHotseat = container == -101 || container == -100;
                            // Icon type 1 means the folder has its own stored icon, decoded from
                            // the icon column.
                            folderInfo.isCustomIcon = query.getInt(envIconTypeColumn) == 1;
                            if (folderInfo.isCustomIcon) {
                                folderInfo.icon = this.model.decodeIconBlob(query, envIconColumn, context);
                            }
                            if (container == -101) {
                                if (!placeInEmptyCell(hotseatGrid, folderInfo)) {
                                    break;
                                }
                            } else if (!claimCellRegion(worksapceGrid, folderInfo)) {
                                break;
                            }
                            if (onDesktopOrHotseat) {
                                LauncherModel.allApps.add(folderInfo);
                            }
                            LauncherModel.itemsById.put(folderInfo.id, folderInfo);
                            LauncherModel.dbItemsById.put(folderInfo.id, folderInfo);
                            break;
                        }
                        case 4: {
                            int appWidgetId = query.getInt(envAppWidgetIdColumn);
                            long itemId = query.getLong(envIdColumn);
                            // The widget manager lookup result is not used; the info is built from
                            // cursor columns alone.
                            widgetManager.getAppWidgetInfo(appWidgetId);
                            AppWidgetInfo info = new AppWidgetInfo(appWidgetId);
                            info.id = itemId;
                            info.screen = query.getInt(envScreenColumn);
                            info.cellX = query.getInt(envCellXColumn);
                            info.cellY = query.getInt(envCellYColumn);
                            info.spanX = query.getInt(envSpanXColumn);
                            info.spanY = query.getInt(envSpanYColumn);
                            String appWidgetProviderData = query.getString(envAppWidgetProviderColumn);
                            if (!TextUtils.isEmpty(appWidgetProviderData)) {
                                // The provider text is expected as package/class; text without a
                                // slash leaves providerName unset, while "pkg/cls" gives
                                // ComponentName("pkg", "cls").
                                String[] split = appWidgetProviderData.split("/");
                                if (split != null && split.length > 1) {
                                    info.providerName = new ComponentName(split[0], split[1]);
                                }
                            }
                            int container = query.getInt(envContainerColumn);
                            if (container != -100 && container != -101) {
                                Log.e("Launcher.Model", "Widget found where container != CONTAINER_DESKTOP nor CONTAINER_HOTSEAT - ignoring!");
                                break;
                            }
                            info.container = (long) query.getInt(envContainerColumn);
                            // claimCellRegion gives false for the hotseat container, so only
                            // desktop widgets reach itemsById and workspaceItems here.
                            if (!claimCellRegion(worksapceGrid, info)) {
                                break;
                            }
                            LauncherModel.itemsById.put(info.id, info);
                            LauncherModel.workspaceItems.add(info);
                            break;
                        }
                        case 5: {
                            int appWidgetId = query.getInt(envAppWidgetIdColumn);
                            long itemId2 = query.getLong(envIdColumn);
                            if (cursor != null) {
                                cursor.close();
                            }
                            // The go-widget table is looked up by the widget id from the favorites
                            // row; with no matching row the item is silently skipped.
                            cursor = contentResolver.query(GoWidgetUris.notifyUri, null, "widgetid=" + appWidgetId, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                String pkgName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
                                long widgetRowId = (long) cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                if (TextUtils.isEmpty(pkgName)) {
                                    break;
                                }
                                WorkspaceGoWidgetInfo workspaceGoWidgetInfo = new WorkspaceGoWidgetInfo(appWidgetId);
                                workspaceGoWidgetInfo.id = itemId2;
                                workspaceGoWidgetInfo.screen = query.getInt(envScreenColumn);
                                workspaceGoWidgetInfo.cellX = query.getInt(envCellXColumn);
                                workspaceGoWidgetInfo.cellY = query.getInt(envCellYColumn);
                                workspaceGoWidgetInfo.spanX = query.getInt(envSpanXColumn);
                                workspaceGoWidgetInfo.spanY = query.getInt(envSpanYColumn);
                                int container = query.getInt(envContainerColumn);
                                if (container != -100 && container != -101) {
                                    Log.e("Launcher.Model", "Widget found where container != CONTAINER_DESKTOP nor CONTAINER_HOTSEAT - ignoring!");
                                    break;
                                }
                                workspaceGoWidgetInfo.container = (long) query.getInt(envContainerColumn);
                                workspaceGoWidgetInfo.instanceId = cursor.getLong(cursor.getColumnIndex("_id"));
                                // A search widget without a global search activity is recorded for
                                // deletion from both tables after the loop instead of being bound.
                                if ("default_search_widget".equals(cursor.getString(cursor.getColumnIndex("layout"))) && !hasGlobalSearch) {
                                    removedItemIds.add(Long.valueOf(itemId2));
                                    removedWidgetIds.add(Long.valueOf(widgetRowId));
                                    break;
                                }
                                workspaceGoWidgetInfo.themeId = cursor.getInt(cursor.getColumnIndex("themeid"));
                                workspaceGoWidgetInfo.widgetType = cursor.getInt(cursor.getColumnIndex("type"));
                                // In safe mode the stored package is kept even when it is not
                                // installed; otherwise a missing package turns the widget into the
                                // launcher's own error layout with no description or preview.
                                if (!isSafeMode && !this.model.isPackageInstalled(pkgName)) {
                                    workspaceGoWidgetInfo.providerPackage = this.model.app.getPackageName();
                                    workspaceGoWidgetInfo.description = null;
                                    workspaceGoWidgetInfo.previewImage = null;
                                    workspaceGoWidgetInfo.layout = this.model.app.getResources().getResourceEntryName(R.layout.gowidget_error);
                                } else {
                                    workspaceGoWidgetInfo.providerPackage = pkgName;
                                    workspaceGoWidgetInfo.description = cursor.getString(cursor.getColumnIndex("configActivty"));
                                    workspaceGoWidgetInfo.previewImage = cursor.getString(cursor.getColumnIndex("longkeyConfigActivty"));
                                    workspaceGoWidgetInfo.layout = cursor.getString(cursor.getColumnIndex("layout"));
                                }
                                // Width and height minimums are taken from the prototype and entry
                                // columns of the go-widget row.
                                workspaceGoWidgetInfo.minWidth = cursor.getInt(cursor.getColumnIndex("prototype"));
                                workspaceGoWidgetInfo.minHeight = cursor.getInt(cursor.getColumnIndex("entry"));
                                if (claimCellRegion(worksapceGrid, workspaceGoWidgetInfo)) {
                                    LauncherModel.itemsById.put(workspaceGoWidgetInfo.id, workspaceGoWidgetInfo);
                                    LauncherModel.shortcutItems.add(workspaceGoWidgetInfo);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.w("Launcher.Model", "Desktop items loading interrupted:", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A provider that is gone answers null; the loader thread must outlive that.
            if (query != null) {
                query.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Since && binds tighter than ||, theme icons are applied on a first workspace load with
        // theme icons, or on any theme change away from default icons; otherwise, with theme icons
        // active, the cached icons are reloaded.
        if (!this.model.allAppsLoaded && this.model.useThemeIcons || this.themeChanged && !this.model.useDefaultIcons) {
            model.iconCache.applyThemeToItems(LauncherModel.itemsById);
        } else if (this.model.useThemeIcons) {
            model.iconCache.reloadItemIcons(LauncherModel.itemsById);
        }
        if (removedItemIds.size() > 0) {
            // One provider client serves all deletions; a failed delete only logs its id, and the
            // client is released after the loop.
            ContentProviderClient acquireContentProviderClient = contentResolver.acquireContentProviderClient(FavoritesContract.notifyUri);
            for (Long removedId : removedItemIds) {
                long longValue = removedId;
                try {
                    acquireContentProviderClient.delete(FavoritesContract.favoriteUri(longValue, false), null, null);
                } catch (RemoteException e5) {
                    Log.w("Launcher.Model", "Could not remove id = " + longValue);
                }
            }
            acquireContentProviderClient.release();
        }
        if (removedWidgetIds.size() > 0) {
            // Go-widget rows recorded for removal are deleted through a separate client on the
            // go-widget table.
            ContentProviderClient acquireContentProviderClient2 = contentResolver.acquireContentProviderClient(GoWidgetUris.notifyUri);
            for (Long removedId : removedWidgetIds) {
                long longValue2 = removedId;
                try {
                    acquireContentProviderClient2.delete(GoWidgetUris.widgetUri(longValue2, false), null, null);
                } catch (RemoteException e6) {
                    Log.w("Launcher.Model", "Could not remove id = " + longValue2);
                }
            }
            acquireContentProviderClient2.release();
        }
        TraceLogger.end("LauncherModel$loadWorkspace");
    }

    /**
     * Posts, in order, a start task, the desktop and hotseat items in chunks, the folders, the app
     * widgets, the go widgets, and two closing tasks. The callbacks captured at the start are
     * passed to each, and nothing is posted when there is no launcher.
     */
    private void bindWorkspace() {
        long t = SystemClock.uptimeMillis();
        final LauncherCallbacks oldCallbacks = (LauncherCallbacks) model.callbacksRef.get();
        if (oldCallbacks == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher");
            return;
        }
        model.executor.post(new StartBindingTask(this, oldCallbacks));

        ArrayList allAppsList = model.copyAllApps();
        int size = allAppsList.size();
        // Chunks of at most six items. For 14 items this posts chunks at index 0 (6), 6 (6) and 12
        // (2).
        for (int i = 0; i < size; i += 6) {
            int chunkSize;
            if (i + 6 <= size) {
                chunkSize = 6;
            } else {
                chunkSize = size - i;
            }
            model.executor.post(new BindItemsTask(this, oldCallbacks, allAppsList, i, chunkSize));
        }
        // Folders from the favorites rows are merged with appsData.folders; a folder id present in
        // both ends up with the appsData entry.
        HashMap itemMap = new HashMap(LauncherModel.dbItemsById);
        if (!(model.appsData.folders == null || model.appsData.folders.isEmpty())) {
            for (FolderInfo folderInfo : (ArrayList<FolderInfo>) model.appsData.folders) {
                itemMap.put(folderInfo.id, folderInfo);
            }
        }
        model.executor.post(new BindFoldersTask(this, oldCallbacks, itemMap));
        model.executor.post(new BindFinishTask(this));
        // Widgets on the current screen are posted before those on other screens, for both app
        // widgets and go widgets.
        int currentScreen = oldCallbacks.getCurrentWorkspaceScreen();
        int N = LauncherModel.workspaceItems.size();
        for (int i = 0; i < N; i++) {
            AppWidgetInfo launcherAppWidgetInfo = (AppWidgetInfo) LauncherModel.workspaceItems.get(i);
            if (launcherAppWidgetInfo.screen == currentScreen) {
                model.executor.post(new BindCurrentWidgetsTask(this, oldCallbacks, launcherAppWidgetInfo));
            }
        }
        for (int i = 0; i < N; i++) {
            AppWidgetInfo launcherAppWidgetInfo = (AppWidgetInfo) LauncherModel.workspaceItems.get(i);
            if (launcherAppWidgetInfo.screen != currentScreen) {
                model.executor.post(new BindOtherWidgetsTask(this, oldCallbacks, launcherAppWidgetInfo));
            }
        }
        N = LauncherModel.shortcutItems.size();
        for (int i = 0; i < N; i++) {
            WorkspaceGoWidgetInfo workspaceGoWidget = (WorkspaceGoWidgetInfo) LauncherModel.shortcutItems.get(i);
            if (workspaceGoWidget.screen == currentScreen) {
                model.executor.post(new BindCurrentScreenWidgetTask(this, oldCallbacks, workspaceGoWidget));
            }
        }
        for (int i = 0; i < N; i++) {
            WorkspaceGoWidgetInfo workspaceGoWidget = (WorkspaceGoWidgetInfo) LauncherModel.shortcutItems.get(i);
            if (workspaceGoWidget.screen != currentScreen) {
                model.executor.post(new BindOtherScreenWidgetTask(this, oldCallbacks, workspaceGoWidget));
            }
        }
        model.executor.post(new FinishBindingItemsTask(this, oldCallbacks));
        // Carries the start time taken above as its last argument.
        model.executor.post(new EmptyCallbackTask(this, t));
    }

    /**
     * Runs entirely under model.dbLock. When model.workspaceLoaded is already set, only the cached
     * app list is bound; otherwise the hidden lists and the app batches are loaded. The flag is
     * set only if the task was not stopped.
     */
    private void loadAndBindAllApps() {
        synchronized (this.model.dbLock) {
            if (this.model.workspaceLoaded) {
                bindAllAppsOnly();
            } else {
                loadHideApps();
                loadAllAppsByBatch();
                synchronized (this) {
                    if (!this.stopped) {
                        this.model.workspaceLoaded = true;
                    }
                }
            }
        }
    }

    /**
     * Fills two static sets from the hide table: rows with no class name hide a whole package
     * through favorites, others hide one component through sortedItems. loadAllAppsByBatch reads
     * both to mark apps hidden.
     */
    private void loadHideApps() {
        Cursor c = null;
        TraceLogger.begin("LauncherModel$loadAndBindAllApps$loadHideApps");
        ContentResolver cr = this.context.getContentResolver();
        LauncherModel.sortedItems.clear();
        LauncherModel.favorites.clear();
        try {
            c = cr.query(AppHideUris.silentUri, new String[]{"packageName", "className"}, "isHide = 1", null, null);
            // Any exception while reading is swallowed, leaving the sets with whatever rows were
            // read before it.
            if (c != null && c.moveToFirst()) {
                do {
                    String pkgName = c.getString(0);
                    String className = c.getString(1);
                    if (TextUtils.isEmpty(className)) {
                        LauncherModel.favorites.add(pkgName);
                    } else {
                        LauncherModel.sortedItems.add(new ComponentName(pkgName, className).toString());
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
            TraceLogger.end("LauncherModel$loadAndBindAllApps$loadHideApps");
        }
    }

    /**
     * Posts a plugin bind only when a launcher is attached and the registry has a selected plugin.
     */
    private void bindPlugin() {
        LauncherCallbacks oldCallbacks = (LauncherCallbacks) this.model.callbacksRef.get();
        if (oldCallbacks == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher");
            return;
        }
        PluginRegistry pluginRegistry = PluginRegistry.getInstance(this.context);
        PluginInfo currentPlugin = pluginRegistry.getSelectedPlugin();
        if (currentPlugin != null) {
            this.model.executor.post(new BindPluginTask(this, oldCallbacks, pluginRegistry, currentPlugin));
        }
    }

    private void bindAllAppsOnly() {
        LauncherCallbacks oldCallbacks = (LauncherCallbacks) this.model.callbacksRef.get();
        if (oldCallbacks == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher (onlyBindAllApps)");
            return;
        }
        // A clone of the app list is handed over, so later changes to appsData.allApps do not
        // alter the list being bound.
        this.model.executor.post(new BindAllAppsTask(this, oldCallbacks, (ArrayList) model.appsData.allApps.clone()));
    }

    /**
     * Queries launcher activities, sorts them by label and turns them into AppInfo objects in
     * batches. Each batch applies hidden marks, theme icons and folder membership, then is posted
     * as one BindAppsBatchTask. An optional sleep between batches keeps the thread from blocking
     * the UI.
     */
    private void loadAllAppsByBatch() {
        LauncherCallbacks oldCallbacks = (LauncherCallbacks) this.model.callbacksRef.get();
        if (oldCallbacks == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher (loadAllAppsByBatch)");
            return;
        }
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        PackageManager pm = this.context.getPackageManager();
        List<ResolveInfo> list = null;
        int batchSize = -1;
        int i = 0;
        int size = Integer.MAX_VALUE;
        // size starts at Integer.MAX_VALUE so the loop is entered once; the first pass sets the
        // real size, and stop() ends the loop between batches.
        while (i < size && !this.stopped) {
            TraceLogger.begin("LauncherModel$loadAllAppsByBatch$getAllAppInfo");
            if (i == 0) {
                // The app data is cleared only on the first pass; later passes add to it.
                this.model.appsData.clearAll();
                list = pm.queryIntentActivities(mainIntent, 0);
                this.model.removeThemePackages(pm, list);
                if (list == null) {
                    TraceLogger.end("LauncherModel$loadAllAppsByBatch$getAllAppInfo");
                    return;
                }
                size = list.size();
                if (size == 0) {
                    TraceLogger.end("LauncherModel$loadAllAppsByBatch$getAllAppInfo");
                    return;
                }
                // A model batchSize of 0 means one batch of every activity.
                batchSize = this.model.batchSize == 0 ? size : this.model.batchSize;
                Collections.sort(list, new AppLabelComparator(pm, iconCache));
            }
            for (int count = 0; i < size && count < batchSize; i++, count++) {
                AppInfo app = new AppInfo(pm, (ResolveInfo) list.get(i), this.model.iconProvider, iconCache);
                // The launcher's own activity is created and checked for hidden marks but never
                // added to the app data.
                if (!app.componentName.getPackageName().equals(this.model.app.getPackageName())) {
                    this.model.appsData.addApp(app);
                }
                String pkg = app.componentName.getPackageName();
                app.componentName.getClassName();
                // A hidden component mark is checked first and a hidden package second; either
                // sets hidden.
                if (LauncherModel.sortedItems.contains(app.componentName.toString())) {
                    app.hidden = true;
                } else if (LauncherModel.favorites.contains(pkg)) {
                    app.hidden = true;
                }
            }
            // True only for the first batch. With batchSize 10 and 25 activities, i becomes 10,
            // 20, then 25, so only the first pass sees i <= 10; with 5 activities and batchSize
            // 10, i becomes 5 and the single batch is first.
            boolean first = i <= batchSize;
            // May return null when the launcher changed or the task stopped; the batch task still
            // gets posted with that value.
            LauncherCallbacks callbacks = getCallbacksIfCurrent(oldCallbacks);
            ArrayList<AppInfo> allAppList = this.model.appsData.visibleApps;
            ArrayList<AppInfo> installedAppsList = new ArrayList();
            // Folders are reloaded from the database on every batch, so each posted batch carries
            // a fresh folder list.
            this.model.appsData.folders = this.model.loadDbItems(this.context);
            ArrayList<FolderInfo> folders = this.model.appsData.folders;
            TraceLogger.end("LauncherModel$loadAllAppsByBatch$getAllAppInfo");
            TraceLogger.begin("LauncherModel$loadAllAppsByBatch$applyThemeOnAllApps");
            if ((this.themeChanged || this.model.useThemeIcons) && !this.model.useDefaultIcons) {
                this.model.iconCache.applyThemeToApps(allAppList);
            }
            TraceLogger.end("LauncherModel$loadAllAppsByBatch$applyThemeOnAllApps");
            TraceLogger.begin("LauncherModel$loadAllAppsByBatch$getAllUpdatedApp");
            ArrayList<AppInfo> updatedShortcutList = LauncherModel.loadShortcutItems(this.context);
            TraceLogger.end("LauncherModel$loadAllAppsByBatch$getAllUpdatedApp");
            TraceLogger.begin("LauncherModel$loadAllAppsByBatch$filterAppInFolder");
            if (updatedShortcutList != null) {
                // An app whose stored shortcut belongs to a known folder gets its title and icon
                // applied and is put in that folder, not in installedAppsList. An app with no
                // matching shortcut, or with a container of -102, stays in the installed list.
                for (AppInfo info : allAppList) {
                    boolean addToFavorites = true;
                    for (AppInfo updatedShortcut : updatedShortcutList) {
                        // Any exception, for example a shortcut intent with no component, skips
                        // that pair only.
                        try {
                            if (updatedShortcut.intent.getComponent().toString().equals(info.componentName.toString())) {
                                info.title = updatedShortcut.title;
                                info.setUseCustomIcon(updatedShortcut.isUseCustomIcon());
                                if (info.isUseCustomIcon()) {
                                    info.icon = updatedShortcut.icon;
                                }
                                if (updatedShortcut.container != -102) {
                                    Iterator<FolderInfo> ite = folders.iterator();
                                    while (ite.hasNext()) {
                                        FolderInfo f = ite.next();
                                        if (updatedShortcut.container == f.id) {
                                            // The folder's existing entry for the component is
                                            // reused; otherwise the item comes from itemsById or
                                            // is new and is then added to both the folder and
                                            // itemsById.
                                            ShortcutInfo shortcutInfo = f.findItem(updatedShortcut.intent.getComponent());
                                            boolean inFolder = true;
                                            if (shortcutInfo == null) {
                                                if (LauncherModel.itemsById.containsKey(updatedShortcut.id)) {
                                                    shortcutInfo = (ShortcutInfo) LauncherModel.itemsById.get(updatedShortcut.id);
                                                } else {
                                                    shortcutInfo = new ShortcutInfo();
                                                }
                                                inFolder = false;
                                            }
                                            shortcutInfo.id = updatedShortcut.id;
                                            shortcutInfo.title = info.title;
                                            shortcutInfo.setActivity(info.componentName, 270532608);
                                            shortcutInfo.spanX = 1;
                                            shortcutInfo.spanY = 1;
                                            shortcutInfo.useCustomIcon = info.isUseCustomIcon();
                                            shortcutInfo.icon = info.icon;
                                            if (!inFolder) {
                                                LauncherModel.itemsById.put(updatedShortcut.id, shortcutInfo);
                                                f.addItem(shortcutInfo);
                                            }
                                            addToFavorites = false;
                                            break;
                                        }
                                    }
                                    // After a folder match the loop goes on with the remaining
                                    // shortcuts, so later matches can overwrite the title and
                                    // icon.
                                    continue;
                                } else {
                                    info.container = updatedShortcut.container;
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Duplicates are skipped, so each app enters the installed list at most once
                    // per batch; when loadShortcutItems returns null the list stays empty.
                    if (addToFavorites && !installedAppsList.contains(info)) {
                        installedAppsList.add(info);
                    }
                }
            }
            TraceLogger.end("LauncherModel$loadAllAppsByBatch$filterAppInFolder");
            this.model.appsData.installedApps = installedAppsList;
            // The list just captured as allAppList goes to the bind task, and visibleApps starts
            // again as a new empty list for the next batch.
            this.model.appsData.visibleApps = new ArrayList();
            this.model.executor.post(new BindAppsBatchTask(this, callbacks, folders, first, installedAppsList, allAppList));
            // The delay is skipped after the last batch and whenever batchLoadDelay is zero or
            // negative; an interrupt only cuts it short.
            if (this.model.batchLoadDelay > 0 && i < size) {
                try {
                    Thread.sleep((long) this.model.batchLoadDelay);
                } catch (InterruptedException e2) {
                }
            }
        }
    }

}
