/*
 * Copies another launcher's home screen into this launcher's favorites. queryItems reads the
 * source favorites table named by uri, and convertCursor copies its rows into a MatrixCursor with
 * fixed columns. readItems turns those rows into WorkspaceItem objects and rebinds widgets using
 * widget ids read through su from the system appwidgets file. importItems then clears this
 * launcher's database, grows the screen count if needed and posts one InsertItemTask per kept
 * item. refreshNewScreens must run after importItems, since it reads the screenCount and
 * newScreenCount that importItems sets.
 */
package com.evrotia.go.mini.launcher.setting;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Xml;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherAppWidgetHost;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.widget.appwidget.AppWidgetUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class WorkspaceLoader {
    /**
     * Column order of the MatrixCursor built by convertCursor; each row's values must be added in
     * this same order.
     */
    private static final String[] LAUNCHER_COLUMNS = new String[] { "_id", "intent", "title",
        "icon", "iconType", "iconPackage", "iconResource", "container", "itemType", "appWidgetId",
        "screen", "cellX", "cellY", "spanX", "spanY", "uri", "displayMode"};

    /**
     * Package-visible so InsertItemTask can reach the content resolver.
     */
    Context context;
    private AppWidgetManager appWidgetManager;
    private LauncherAppWidgetHost appWidgetHost;
    /**
     * Maps a source widget id to its provider ComponentName. It is read when the first widget row
     * appears, at most once per readItems call, and is null if the su read failed.
     */
    HashMap appWidgetComponents = null;
    List providerInfos = null;
    private Uri uri;

    /**
     * Maps a source folder's _id to the new _id it gets during import, so that items inside the
     * folder can be re-parented.
     */
    private Map idMap = new HashMap();
    /**
     * Set by importItems only when the screen count grows; refreshNewScreens uses it as the end of
     * the range it adds.
     */
    private int screenCount;
    /**
     * Screens added by importItems; it stays 0 when none were added, and then refreshNewScreens
     * does nothing.
     */
    private int newScreenCount = 0;

    /**
     * uri names the source favorites table, for example one returned by findSettingsUri; with a
     * null uri queryItems returns null and importItems changes nothing.
     */
    public WorkspaceLoader(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetHost = new LauncherAppWidgetHost(context, 1024);
    }

    /**
     * Always returns null. A failure in readItems is swallowed and changes nothing. An empty read
     * also leaves the current database as it is, because clearDatabase runs only after a non-empty
     * read.
     */
    public Void importItems() {
        ArrayList workSpaceItems = null;
        try {
            workSpaceItems = readItems();
        } catch (Exception e) {
        }
        if (workSpaceItems != null) {
            int count = workSpaceItems.size();
            if (count <= 0) {
                return null;
            }
            // The screen count this launcher has now, read from the shared LauncherSettings
            // instance.
            int localScreenCount = LauncherSettings.getInstance().screenCount;
            int tempScreenCount = 0;
            for (int index = 0; index < count; index++) {
                WorkspaceItem item = (WorkspaceItem) workSpaceItems.get(index);
                if (item == null) {
                    continue;
                }
                // Keeps the highest screen index plus one: items on screens 0, 2 and 4 give 5.
                tempScreenCount = item.screen >= tempScreenCount ? item.screen + 1
                        : tempScreenCount;
            }
            // The current favorites are cleared before any insert is posted, so the import
            // replaces the home screen rather than merging into it.
            LauncherModel.clearDatabase(context);

            // Screens only grow. With 3 local screens and a need of 5, newScreenCount is 2 and
            // screen_count is stored as 5. A smaller need leaves the local count unchanged. The
            // count in memory is set at once: the apply after the import must not re-grid to 3.
            if (tempScreenCount > localScreenCount) {
                screenCount = tempScreenCount;
                Launcher.screenCount = tempScreenCount;
                LauncherSettings.getInstance().screenCount = tempScreenCount;
                newScreenCount = tempScreenCount - localScreenCount;
                ContentValues settingValues = new ContentValues();
                settingValues.put("screen_count", tempScreenCount);
                LauncherModel.insertSettingValues(context, settingValues, false);
            }
            for (int index = 0; index < count; index++) {
                WorkspaceItem item = (WorkspaceItem) workSpaceItems.get(index);
                if (item == null) {
                    continue;
                }
                // only desktop items and items inside folders are imported
                if (item.container != -100 && item.container <= 0) {
                    continue;
                }
                ContentValues freeSpaceValue = new ContentValues();
                freeSpaceValue.put("itemType", item.itemType);
                freeSpaceValue.put("container", item.container);
                freeSpaceValue.put("screen", item.screen);
                freeSpaceValue.put("cellX", item.cellX);
                freeSpaceValue.put("cellY", item.cellY);
                freeSpaceValue.put("spanX", item.spanX);
                freeSpaceValue.put("spanY", item.spanY);
                freeSpaceValue.put("appWidgetId", item.appWidgetId);
                freeSpaceValue.put("iconPackage", item.iconPackage);
                freeSpaceValue.put("iconResource", item.iconResource);
                freeSpaceValue.put("iconType", item.iconType);

                // A new id is drawn for every item that gets this far, including an item dropped
                // below because its folder was not mapped.
                long id = ((LauncherApplication) context.getApplicationContext()).getIdGenerator()
                        .nextId();
                // Folders (itemType 2) record their old-to-new id pair. Rows arrive sorted by
                // itemType descending, so a folder is mapped before any lower-typed item that
                // points at it.
                if (item.itemType == 2) {
                    idMap.put(item.id, (int) id);
                }
                // An item inside a folder is moved to the folder's new id, or skipped when the
                // folder was not mapped. Example: old folder 12 got new id 57, so a child with
                // container 12 is inserted with container 57.
                if (item.container > 0) {
                    int container = -1;
                    if (idMap.containsKey(item.container)) {
                        container = (Integer) idMap.get(item.container);
                        if (container > 0) {
                            freeSpaceValue.put("container", container);
                        }
                    }
                    if (container <= 0) {
                        continue;
                    }
                }
                freeSpaceValue.put("_id", id);
                freeSpaceValue.put("title", item.title);
                freeSpaceValue.put("intent", item.intent);
                freeSpaceValue.put("icon", item.icon);
                freeSpaceValue.put("uri", item.uri);
                if (AppInfoUtils.getSdkVersion() >= 18) {
                    freeSpaceValue.put("appWidgetProvider", item.appWidgetProvider);
                }

                // The row is not inserted here; an InsertItemTask carrying it is handed to
                // LauncherModel.postStatic.
                LauncherModel.postStatic(new InsertItemTask(this, freeSpaceValue));
            }
        }
        return null;
    }

    /**
     * Runs su, prints the system appwidgets file and parses the output with parseAppWidgetXml.
     * Returns null if su cannot start or any step before parsing throws.
     */
    private HashMap readAppWidgetComponents() {
        HashMap result = null;
        try {
            Process process = new ProcessBuilder().command("su").redirectErrorStream(true).start();
            // Up to API 15 the file sits directly under /data/system; from API 16 it is under user
            // 0's directory. Closing the stream hands su the command and its end, so waitFor returns.
            String command = AppInfoUtils.getSdkVersion() <= 15
                    ? "cat /data/system/appwidgets.xml; exit \n"
                    : "cat /data/system/users/0/appwidgets.xml; exit \n";
            process.getOutputStream().write(new String(command).getBytes());
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            // The output is read before waitFor, so su can finish writing even when the file is
            // large.
            result = parseAppWidgetXml(in);
            in.close();
            process.waitFor();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a map from widget id to provider ComponentName. Each p tag adds a provider to a list,
     * so its index is its position among the p tags; each g tag maps its hex id to the hex
     * provider index in its p attribute. Example: the first p tag has pkg a and cl b, so its index
     * is 0; a g tag with id 1a and p 0 gives 26 mapped to a/b. An exception while reading the XML
     * returns an empty map, since result is filled only after END_DOCUMENT.
     */
    public static HashMap parseAppWidgetXml(InputStream inputStream) {
        HashMap result = new HashMap();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, null);
            List providers = new ArrayList();
            HashMap provider = new HashMap();

            int eventType = 0;
            do {
                eventType = xmlPullParser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xmlPullParser.getName();
                    if ("p".equals(name)) {
                        String pkgName = xmlPullParser.getAttributeValue(null, "pkg");
                        String clsName = xmlPullParser.getAttributeValue(null, "cl");
                        ComponentName cn = new ComponentName(pkgName, clsName);
                        providers.add(cn);
                    } else if ("g".equals(name)) {
                        String idStr = xmlPullParser.getAttributeValue(null, "id");
                        int id = Integer.parseInt(idStr, 16);
                        String pStr = xmlPullParser.getAttributeValue(null, "p");
                        // A g tag without a p attribute stays out of the map.
                        if (pStr != null) {
                            int p = Integer.parseInt(pStr, 16);
                            provider.put(id, p);
                        }
                    }
                }
            } while (eventType != XmlPullParser.END_DOCUMENT);
            if (provider != null && provider.size() > 0) {
                Collection valuse = provider.values();
                // The values and keySet iterators of one unchanged HashMap walk the entries in the
                // same order, so each index is paired with its own tag.
                Iterator keys = provider.keySet().iterator();
                for (Iterator iterator = valuse.iterator(); iterator.hasNext();) {
                    int index = (Integer) iterator.next();
                    int tag = (Integer) keys.next();
                    if ((Integer) provider.get(tag) == index && providers.get(index) != null) {
                        result.put(tag, (ComponentName) providers.get(index));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Throws if queryItems gives no cursor, and returns null rather than an empty list when there
     * are no rows. The cursor is closed in every case.
     */
    private ArrayList readItems() throws Exception {
        Cursor cursor = queryItems();
        if (cursor == null) {
            throw new Exception("Query uri table failed");
        }

        ArrayList list = null;
        try {
            int STitleIndex = 0;
            int SIconIndex = 0;
            int SIntentIndex = 0;
            int SContainerIndex = 0;
            int SItemTypeIndex = 0;
            int SAppwidgetId = 0;
            int SIdIndex = 0;
            int SScreenIndex = 0;
            int SCellXIndex = 0;
            int SCellYIndex = 0;
            int SIconTypeIndex = 0;
            int SITConResourceIndex = 0;
            int SIconPackageIndex = 0;
            int SSpanYIndex = 0;
            int SSpanXIndex = 0;
            int SUriIndex = 0;
            int SDisplayModeIndex = 0;
            boolean firstLine = true;
            boolean widgetsLoaded = false;

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Column positions are looked up on the first row only and reused for the rest.
                if (firstLine) {
                    SIdIndex = cursor.getColumnIndex("_id");
                    SIntentIndex = cursor.getColumnIndex("intent");
                    STitleIndex = cursor.getColumnIndex("title");
                    SIconTypeIndex = cursor.getColumnIndex("iconType");
                    SIconIndex = cursor.getColumnIndex("icon");
                    SIconPackageIndex = cursor.getColumnIndex("iconPackage");
                    SITConResourceIndex = cursor.getColumnIndex("iconResource");
                    SContainerIndex = cursor.getColumnIndex("container");
                    SItemTypeIndex = cursor.getColumnIndex("itemType");
                    SAppwidgetId = cursor.getColumnIndex("appWidgetId");
                    SScreenIndex = cursor.getColumnIndex("screen");
                    SCellXIndex = cursor.getColumnIndex("cellX");
                    SCellYIndex = cursor.getColumnIndex("cellY");
                    SSpanXIndex = cursor.getColumnIndex("spanX");
                    SSpanYIndex = cursor.getColumnIndex("spanY");
                    SUriIndex = cursor.getColumnIndex("uri");
                    SDisplayModeIndex = cursor.getColumnIndex("displayMode");
                    firstLine = false;
                }
                WorkspaceItem item = new WorkspaceItem(this);
                item.id = cursor.getInt(SIdIndex);
                item.intent = cursor.getString(SIntentIndex);
                item.title = cursor.getString(STitleIndex);
                item.iconType = cursor.getInt(SIconTypeIndex);
                item.iconPackage = cursor.getString(SIconPackageIndex);
                item.iconResource = cursor.getString(SITConResourceIndex);
                item.container = cursor.getInt(SContainerIndex);
                item.itemType = cursor.getInt(SItemTypeIndex);
                item.appWidgetId = cursor.getInt(SAppwidgetId);
                item.screen = cursor.getInt(SScreenIndex);
                item.cellX = cursor.getInt(SCellXIndex);
                item.cellY = cursor.getInt(SCellYIndex);
                item.spanX = cursor.getInt(SSpanXIndex);
                item.spanY = cursor.getInt(SSpanYIndex);
                if (SUriIndex != -1) {
                    item.uri = cursor.getString(SUriIndex);
                }
                if (SDisplayModeIndex != -1) {
                    item.displayMode = cursor.getInt(SDisplayModeIndex);
                } else {
                    item.displayMode = -1;
                }
                if (item.itemType != 2) {
                    // convertCursor stored the icon blob as an ISO-8859-1 string; encoding it back
                    // with the same charset restores the original bytes, because that charset maps
                    // each byte to exactly one char.
                    String blob = cursor.getString(SIconIndex);
                    if (blob != null) {
                        item.icon = blob.getBytes("ISO-8859-1");
                    }
                } else {
                    // Folders keep no icon and get iconType 0.
                    item.iconType = 0;
                }
                // Widget rows (itemType 4) get a new id from this launcher's host, bound to the
                // provider the source id pointed to; a source id with no known provider ends as
                // -1.
                if (item.itemType == 4) {
                    // The su read and the provider query run at most once per readItems call, and
                    // only if a widget row exists.
                    if (!widgetsLoaded) {
                        appWidgetComponents = readAppWidgetComponents();
                        providerInfos = appWidgetManager.getInstalledProviders();
                        widgetsLoaded = true;
                    }
                    if (appWidgetComponents != null && appWidgetComponents.size() > 0
                            && appWidgetComponents.get(item.appWidgetId) != null) {
                        int appWidgetId_bk = appWidgetHost.allocateAppWidgetId();
                        ComponentName cn = (ComponentName) appWidgetComponents
                                .get(item.appWidgetId);
                        if (AppInfoUtils.getSdkVersion() > 15) { // API 16+
                            // A silent bind is tried first; only when it is refused does
                            // AppWidgetUtils.bindAppWidget bind the id. Below API 16 that helper
                            // is always used.
                            if (!appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId_bk, cn)) {
                                AppWidgetUtils.bindAppWidget(context, appWidgetId_bk, cn,
                                        AppInfoUtils.getSdkVersion(), 0);
                            }
                        } else {
                            AppWidgetUtils.bindAppWidget(context, appWidgetId_bk, cn,
                                    AppInfoUtils.getSdkVersion(), 0);
                        }
                        item.appWidgetId = appWidgetId_bk;
                        // On API 18+ the new id is released and the provider is kept as
                        // "package/class" instead.
                        if (AppInfoUtils.getSdkVersion() >= 18) {
                            appWidgetHost.deleteAppWidgetId(appWidgetId_bk);
                            item.appWidgetId = -1;
                            item.appWidgetProvider = cn.getPackageName() + "/" + cn.getClassName();
                        }
                    } else {
                        item.appWidgetId = -1;
                    }
                }
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(item);
            }

        } finally {
            cursor.close();
        }
        return list;
    }

    public Cursor queryItems() {
        // Returns null when uri is null. Rows with container -101 or -102 are excluded. Sorting by
        // itemType descending puts folders before lower-typed items that refer to them, which
        // importItems relies on.
        return uri != null ? convertCursor(context.getContentResolver().query(
                uri,
                null,
                "container <> -102 AND container <> -101", null, "itemType desc")) : null;
    }

    /**
     * Drops rows with a negative screen or an itemType above 5 and turns the icon blob into an
     * ISO-8859-1 string, which keeps every byte. A null source gives null, and any Throwable makes
     * the result null. The source cursor is closed in every case.
     */
    private MatrixCursor convertCursor(Cursor cursor) {
        MatrixCursor matrixCursor = null;
        int indexId = 0;
        int indexIntent = 0;
        int indexTitle = 0;
        int indexIcon = 0;
        int indexiconType = 0;
        int indexiconPackage = 0;
        int indexiconResource = 0;
        int indexContainer = 0;
        int indexItemType = 0;
        int indexAppWidgetId = 0;
        int indexScreen = 0;
        int indexCellX = 0;
        int indexCellY = 0;
        int indexSpanX = 0;
        int indexSpanY = 0;
        int indexUri = 0;
        int indexDisplayMode = 0;

        if (cursor != null) {
            Map screens = new HashMap();
            matrixCursor = new MatrixCursor(LAUNCHER_COLUMNS);
            try {
                boolean columnResoures = false;
                // resoured tells whether the cursor is on a row; every branch below moves it
                // forward, so the loop ends after the last row.
                boolean resoured = cursor.moveToFirst();
                while (resoured) {
                    if (!columnResoures) {
                        indexId = cursor.getColumnIndex("_id");
                        indexScreen = cursor.getColumnIndex("screen");
                        indexContainer = cursor.getColumnIndex("container");
                        indexItemType = cursor.getColumnIndex("itemType");
                        indexTitle = cursor.getColumnIndex("title");
                        indexIntent = cursor.getColumnIndex("intent");
                        indexIcon = cursor.getColumnIndex("icon");
                        indexiconType = cursor.getColumnIndex("iconType");
                        indexiconPackage = cursor.getColumnIndex("iconPackage");
                        indexiconResource = cursor.getColumnIndex("iconResource");
                        indexCellX = cursor.getColumnIndex("cellX");
                        indexCellY = cursor.getColumnIndex("cellY");
                        indexSpanX = cursor.getColumnIndex("spanX");
                        indexSpanY = cursor.getColumnIndex("spanY");
                        indexAppWidgetId = cursor.getColumnIndex("appWidgetId");
                        indexUri = cursor.getColumnIndex("uri");
                        indexDisplayMode = cursor.getColumnIndex("displayMode");
                        columnResoures = true;
                    }

                    int screen = cursor.getInt(indexScreen);
                    if (screen < 0) {
                        resoured = cursor.moveToNext();
                    } else {
                        boolean[][] cellsUsed = (boolean[][]) screens.get(screen);
                        if (cellsUsed == null) {
                            cellsUsed = new boolean[10][10];
                            screens.put(screen, cellsUsed);
                        }

                        int cellX = cursor.getInt(indexCellX);
                        int cellY = cursor.getInt(indexCellY);
                        int spanX = cursor.getInt(indexSpanX);
                        int spanY = cursor.getInt(indexSpanY);
                        int container = cursor.getInt(indexContainer);
                        String intent = cursor.getString(indexIntent);
                        int itemType = cursor.getInt(indexItemType);
                        if (itemType > 5) {
                            resoured = cursor.moveToNext();
                        } else {
                            int id = cursor.getInt(indexId);
                            String title = cursor.getString(indexTitle);
                            byte[] image = cursor.getBlob(indexIcon);
                            String icon = image != null ? new String(image, "ISO-8859-1") : null;
                            int iconType = cursor.getInt(indexiconType);
                            String iconPackage = cursor.getString(indexiconPackage);
                            String iconResource = cursor.getString(indexiconResource);
                            int appWidgetId = cursor.getInt(indexAppWidgetId);
                            // A source without uri or displayMode gets null and -1, so every row
                            // still fills all columns.
                            String uri = indexUri != -1 ? cursor.getString(indexUri) : null;
                            int displayMode = indexDisplayMode != -1 ? cursor
                                    .getInt(indexDisplayMode) : -1;

                            matrixCursor.addRow(new Object[] {Integer.valueOf(id), intent, title,
                                    icon, Integer.valueOf(iconType), iconPackage, iconResource,
                                    Integer.valueOf(container), Integer.valueOf(itemType),
                                    Integer.valueOf(appWidgetId), Integer.valueOf(screen),
                                    Integer.valueOf(cellX), Integer.valueOf(cellY),
                                    Integer.valueOf(spanX), Integer.valueOf(spanY), uri,
                                    Integer.valueOf(displayMode)});
                            resoured = cursor.moveToNext();
                        }
                    }
                }
                // Returned from inside try; the finally block still closes the source cursor.
                return matrixCursor;
            } catch (Throwable t) {
                t.printStackTrace();
                matrixCursor = null;
            } finally {
                cursor.close();
            }
        }
        return matrixCursor;
    }

    /**
     * Adds each new screen to the running Launcher, from the old count up to the new one. Example:
     * 2 local screens and 4 needed give newScreenCount 2, so screens 2 and 3 are added. Nothing is
     * added when no Launcher is running or importItems added no screens.
     */
    public void refreshNewScreens() {
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        if (newScreenCount > 0) {
            int start = screenCount - newScreenCount;
            int end = screenCount;
            for (int i = start; i < end; i++) {
                Launcher launcher = (Launcher) app.getLauncher();
                if (launcher != null) {
                    launcher.addScreen(i);
                }
            }
        }
    }
}
