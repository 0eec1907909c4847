/*
 * Singleton that builds a list of widget entries from installed widget packages. init stores the
 * context and calls reload, which fills widgetInfos from a WidgetDataLoader. getWidgetItems then
 * handles each WidgetInfo in turn: it loads that package's resource arrays into shared fields,
 * opens the package's theme XML from its assets, parses it, and turns each parsed item into a
 * GoWidgetInfo appended to widgetItems. These fields are overwritten per widget, so the steps must
 * run one widget at a time in the order reset, arrays, streams, parse. init must precede reload
 * and getWidgetItems, and again after release.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;

public class WidgetManager {
    private static WidgetManager instance;
    /**
     * Package names added once by the static block below. The list is public and can be changed by
     * callers.
     */
    public static final List WIDGET_PACKAGES = new ArrayList();

    static {
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.weatherwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.gopowermaster");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.taskmanagerex");
        WIDGET_PACKAGES.add("com.evrotia.go.backup.ex");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.taskmanager");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.switchwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.calendarwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.clockwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.notewidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.contactwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.weibowidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.qqweibowidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.emailwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.fbwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.twitterwidget");
        WIDGET_PACKAGES.add("com.jb.gosms");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.bookmark");
        WIDGET_PACKAGES.add("com.evrotia.app.news");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.nowwidget");
        WIDGET_PACKAGES.add("com.gau.go.launcherex.gowidget.searchwidget");
    }

    /**
     * Parallel arrays read from the current widget's resources. Index k of each describes the
     * style at styleTypeList[k]. All are reset to null before each widget, so values from one
     * package do not carry over to the next.
     */
    private int[] rowList = null;
    private int[] columnList = null;
    private int[] styleTypeList = null;
    private int[] minWidths;
    private int[] minHeights;
    private String[] layoutIds;
    private String[] configNames;
    private String[] settingNames;
    private WidgetDataLoader themeLoader;
    private List widgetItems;
    private LinkedList themeItems;
    private ArrayList widgetInfos;
    private HashMap widgetMap;
    private Context context;
    /**
     * Recreated for each widget and cleared in release.
     */
    private ConcurrentHashMap parsedCache;

    private WidgetManager() {

    }

    /**
     * Only creation of the instance is synchronized. init, getWidgetItems and release are not.
     */
    public static synchronized WidgetManager getInstance() {
        if (instance == null) {
            instance = new WidgetManager();
        }
        return instance;
    }

    // 清空原来的数据，重新加载
    public synchronized void reload() {
        // widgetInfos is created by init. Calling this before init, or after release, fails on the
        // null list.
        widgetInfos.clear();
        themeLoader = new WidgetDataLoader(context);
        themeLoader.load();
        widgetMap = themeLoader.getWidgetMap();
        // The order of entries follows the iteration order of the loader's HashMap, which is not
        // fixed.
        for (Iterator it = widgetMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            widgetInfos.add(entry.getValue());
        }
    }

    /**
     * Builds a new list on each call and fills it through loadWidget and parseItem. Returns null,
     * not an empty list, when there are no widget infos.
     */
    public List getWidgetItems() {
        if (widgetInfos != null && widgetInfos.size() > 0) {
            widgetItems = new LinkedList();
            for (Iterator iterator = widgetInfos.iterator(); iterator.hasNext();) {
                WidgetInfo widgetInfo = (WidgetInfo) iterator.next();
                loadWidget(widgetInfo);
            }
            return widgetItems;
        }
        return null;
    }

    private void resetResourceArrays() {
        rowList = null;
        columnList = null;
        styleTypeList = null;
        minWidths = null;
        minHeights = null;
        layoutIds = null;
        configNames = null;
        settingNames = null;
    }

    /**
     * Exceptions are caught here, so one broken widget does not stop the loop in getWidgetItems
     * from loading the rest.
     */
    private void loadWidget(WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        try {
            resetResourceArrays();
            // The provider label, or an empty string, becomes the prefix of every item title for
            // this widget.
            String packName = widgetInfo.providerInfo.label == null ? "" : widgetInfo.providerInfo.label;
            loadResourceArrays(widgetInfo);
            loadThemeStreams(widgetInfo);
            parsedCache = new ConcurrentHashMap();
            parseAllItems(packName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadResourceArrays(WidgetInfo widgetInfo) {
        try {
            // Style type 0 reads only the row, column and style arrays, from this app's resources,
            // by the ids held in styleInfo. Min sizes, layout ids, config names and setting names
            // then stay null.
            if (widgetInfo.styleInfo != null && widgetInfo.styleInfo.type == 0) {
                rowList = context.getResources().getIntArray(
                        widgetInfo.styleInfo.rowListId);
                columnList = context.getResources().getIntArray(
                        widgetInfo.styleInfo.columnListId);
                styleTypeList = context.getResources().getIntArray(
                        widgetInfo.styleInfo.styleTypeListId);
            } else {
                String pkg = widgetInfo.providerInfo.provider
                        .getPackageName();
                Resources res;
                // Throws if the package is missing. The catch below then leaves every array still
                // null.
                res = context.getPackageManager().getResourcesForApplication(pkg);

                int ROWID = res.getIdentifier("rowlist", "array", pkg);
                // getIdentifier returns 0 when the name is absent. The matching array then stays
                // null, and each array is checked the same way.
                if (ROWID > 0) {
                    rowList = res.getIntArray(ROWID);
                }
                int COLUMNID = res.getIdentifier("columnlist", "array", pkg);
                if (COLUMNID > 0) {
                    columnList = res.getIntArray(COLUMNID);
                }
                int STYLEID = res.getIdentifier("styletypelist", "array", pkg);
                if (STYLEID > 0) {
                    styleTypeList = res.getIntArray(STYLEID);
                }
                int STYLENAMEID = res
                        .getIdentifier("layoutidlist", "array", pkg);
                if (STYLENAMEID > 0) {
                    layoutIds = res.getStringArray(STYLENAMEID);
                }
                int MINWIDTH = res.getIdentifier("minWidth", "array", pkg);
                if (MINWIDTH > 0) {
                    minWidths = res.getIntArray(MINWIDTH);
                }
                int MINHEIGHT = res.getIdentifier("minHeight", "array", pkg);
                if (MINHEIGHT > 0) {
                    minHeights = res.getIntArray(MINHEIGHT);
                }
                int CLASSNAMEID = res.getIdentifier("configlist", "array", pkg);
                if (CLASSNAMEID > 0) {
                    configNames = res.getStringArray(CLASSNAMEID);
                }
                int SETTINGID = res.getIdentifier("settinglist", "array", pkg);
                if (SETTINGID > 0) {
                    settingNames = res.getStringArray(SETTINGID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop body with i == 0 handles the widget's own package. The first i of 1 or more breaks
     * out, so at most one theme item is added. With no theme activities, only i == 0 runs.
     */
    private void loadThemeStreams(WidgetInfo widgetInfo) {
        List themeActivities = queryThemeActivities();
        themeItems = new LinkedList();

        String defaultPkg = widgetInfo.providerInfo.provider
                .getPackageName();

        int n = themeActivities.size();
        String defaultFileName = null;
        for (int i = 0; i <= n; i++) {
            InputStream themeXmlStream;
            if (i == 0) {
                try {
                    // If name building throws, defaultFileName stays null for the asset lookup.
                    defaultFileName = getWidgetXmlName(defaultPkg, widgetInfo);
                } catch (Exception e) {
                }
                // For this package the file name is always widget_gosms.xml.
                if (defaultPkg.equals("com.jb.gosms")) {
                    if (!defaultPkg.equals("com.jb.gosms")) {
                        defaultFileName = "widget_smswidget.xml";
                    } else {
                        defaultFileName = "widget_gosms.xml";
                    }
                } else if (defaultPkg.equals("com.evrotia.app.news")) {
                    defaultFileName = "widget_newswidget.xml";
                }
                themeXmlStream = ThemeAssetUtils.getThemeXmlFileFromAppAssets(context, defaultPkg, defaultFileName);

                // Example: "widget_taskmanagerex.xml" is missing, so the lookup retries with
                // "widget_taskmanager.xml".
                if (themeXmlStream == null
                        && defaultPkg.equals("com.gau.go.launcherex.gowidget.taskmanagerex")) {
                    defaultFileName = "widget_" + "taskmanager" + ".xml";
                    themeXmlStream =
                            ThemeAssetUtils.getThemeXmlFileFromAppAssets(context, defaultPkg, defaultFileName);
                }
            } else {
                // only the widget's own package is read; installed theme packages are not loaded
                ResolveInfo ri = (ResolveInfo) themeActivities.get(i - 1);
                ri.activityInfo.packageName.toString();
                break;
            }

            // With no stream, no item is added, and parseAllItems has nothing to parse for this
            // widget.
            if (themeXmlStream != null) {
                GoWidgetInfo item = new GoWidgetInfo();
                // Placeholder only. parseItem builds new entries and does not add this item to
                // widgetItems.
                item.title = "loading";
                ThemeBean theme = null;
                theme = new WidgetTheme();
                if (theme != null) {
                    theme.setPackageName(defaultPkg);
                    ((WidgetTheme) theme).setXmlStream(themeXmlStream);
                    item.packageName = defaultPkg;
                    item.theme = (WidgetTheme) theme;
                    themeItems.add(item);
                }
            }
        }
    }

    /**
     * Lists activities that answer the theme action in the default category. The caller uses only
     * the size of the list and its first entry.
     */
    private List queryThemeActivities() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.gau.go.launcherex.theme.gowidget");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        final List resolved = pm.queryIntentActivities(intent, 0);
        return resolved;
    }

    /**
     * Only the length of the prefix is checked. Example:
     * "com.gau.go.launcherex.gowidget.clockwidget" gives "widget_clockwidget.xml", while
     * "com.evrotia.go.backup.ex" is no longer than the prefix and gives "widget_.xml".
     */
    private String getWidgetXmlName(String pkgName, WidgetInfo widgetInfo)
            throws PackageManager.NameNotFoundException {
        String preStr = "com.gau.go.launcherex.gowidget.";
        int prePrefix = preStr.length();
        String subPkgName = "";
        if (pkgName.length() > prePrefix) {
            subPkgName = pkgName.substring(prePrefix);
        }
        String keyString = "widget_" + subPkgName + ".xml";
        return keyString;
    }

    /**
     * The try wraps the whole loop, so an exception in one item skips the items after it.
     */
    private void parseAllItems(String packName) {
        try {
            int count = themeItems.size();
            for (int i = 0; i < count; i++) {
                parseItem((GoWidgetInfo) themeItems.get(i), packName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (themeItems != null && themeItems.isEmpty()) {
        }
        return;
    }

    /**
     * Parses the item's XML into its theme. It then resolves names against the theme package's
     * resources and appends one entry per parsed item that has a matching style type.
     */
    private void parseItem(GoWidgetInfo item, String packName) {
        if (item == null || item.theme == null || item.packageName == null) {
            return;
        }

        WidgetTheme theme = item.theme;
        String themePackage = item.packageName;
        InputStream xmlStream = theme.getXmlStream();

        // The stream is closed in the finally block even when parse throws. The exception then
        // reaches parseAllItems.
        XmlPullParser xmlParser = ThemeAssetUtils.createXmlParser(xmlStream);

        ThemeXmlParser parser = new ThemeXmlParser();
        try {
            parser.parse(xmlParser, theme);
        } finally {
            // The stream is closed once parse returns or throws.
            if (xmlStream != null) {
                try {
                    xmlStream.close();
                } catch (IOException e) {
                }
            }
        }

        // A package that cannot be found leaves this null, and the method returns without adding
        // entries.
        Resources themeResources = null;
        try {
            themeResources =
                    context.getPackageManager().getResourcesForApplication(themePackage);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (themeResources == null) {
            return;
        }

        ArrayList drawableNames = theme.getItemsByKey(ThemeXmlParser.KEY_DRAWABLE);
        ArrayList stringNames = theme.getItemsByKey(ThemeXmlParser.KEY_STRING);
        ArrayList idNames = theme.getItemsByKey(ThemeXmlParser.KEY_ID);

        ArrayList itemList = theme.getItemList();
        ArrayList extraList = theme.getExtraList();
        ArrayList drawableLongNames =
                theme.getItemsByKey(ThemeXmlParser.KEY_SECOND_DRAWABLE);

        // itemList and extraList must both be non-empty and of equal length. Each extraList entry
        // is an Integer style type, cast below.
        if (itemList == null || itemList.size() == 0 || extraList == null || extraList.isEmpty()
                || itemList.size() != extraList.size()) {
            return;
        }

        LinkedList resultList = new LinkedList();

        int count = itemList.size();
        for (int i = 0; i < count; i++) {
            GoWidgetInfo itemInfo;
            itemInfo = new GoWidgetInfo();
            itemInfo.packageName = item.packageName;

            try {
                // A null or too-short id list, or text that is not a number, gives widgetId -1.
                itemInfo.widgetId = Integer.parseInt((String) idNames.get(i));
            } catch (Exception e) {
                itemInfo.widgetId = -1;
            }

            // Example: label "Clock" with string "Digital" gives the title "Clock-Digital". A
            // missing string resource gives just "Clock". When stringNames is shorter than the
            // item list, the title keeps GoWidgetInfo's own value.
            String title = "";
            if (stringNames != null && i < stringNames.size()) {
                int id = themeResources.getIdentifier((String) stringNames.get(i),
                        "string", themePackage);
                if (id != 0) {

                    title = themeResources.getString(id);
                    itemInfo.title = packName + "-" + title;

                } else {

                    itemInfo.title = packName;
                }

            }

            if (drawableNames != null && i < drawableNames.size()) {
                int id = themeResources.getIdentifier((String) drawableNames.get(i),
                        "drawable", themePackage);
                if (id != 0) {
                    itemInfo.previewId = id;
                    // Resources are kept whenever either preview resolves, so the ids can be
                    // loaded from the right package.
                    itemInfo.resources = themeResources;
                }
            }

            if (drawableLongNames != null && drawableLongNames.size() > i) {
                int id = themeResources.getIdentifier((String) drawableLongNames.get(i),
                        "drawable", themePackage);
                if (id != 0) {
                    itemInfo.longPreviewId = id;
                    itemInfo.resources = themeResources;
                }
            }

            // Finds the first k where styleTypeList[k] equals this item's style type. Example:
            // type 3 and styleTypeList {1, 3} give k = 1, so index 1 is used for the sizes,
            // layout, columns and rows. Without a match, the item is dropped.
            int n = styleTypeList == null ? 0 : styleTypeList.length;
            int find = -1;
            for (int k = 0; k < n; k++) {
                if (((Integer) extraList.get(i)).intValue() == styleTypeList[k]) {
                    find = k;
                    itemInfo.styleType = ((Integer) extraList.get(i)).intValue();
                    // minWidths, minHeights and layoutIds are indexed without a length check. They
                    // must be at least as long as styleTypeList, or the exception leaves
                    // parseItem.
                    if (minWidths != null) {
                        itemInfo.minWidth = minWidths[k];
                    }
                    if (minHeights != null) {
                        itemInfo.minHeight = minHeights[k];
                    }
                    if (layoutIds != null) {
                        itemInfo.layoutId = layoutIds[k];
                    }
                    break;
                }
            }

            if (-1 == find) {
                continue;
            }

            // A null or too-short columnList or rowList throws here, and the item is skipped. The
            // span equals the grid size.
            try {
                itemInfo.columnCount = columnList[find];
                itemInfo.rowCount = rowList[find];
                itemInfo.spanX = itemInfo.columnCount;
                itemInfo.spanY = itemInfo.rowCount;
            } catch (Exception e) {
                continue;
            }

            try {
                // Config and setting names are set only when their arrays reach index find.
                // Otherwise they stay unset.
                if (configNames != null && configNames.length > find) {
                    itemInfo.configName = configNames[find];
                }

                if (settingNames != null && settingNames.length > find) {
                    itemInfo.settingName = settingNames[find];
                }
            } catch (Exception e) {
            }

            // The widget lists sort by label.
            itemInfo.label = itemInfo.title;
            resultList.add(itemInfo);
        }

        // Appends to the shared list in XML item order. getWidgetItems must have created
        // widgetItems first.
        if (!resultList.isEmpty()) {
            widgetItems.addAll(resultList);
        }
    }

    /**
     * Replaces the stored context and discards earlier widget infos, then rebuilds them through
     * reload.
     */
    public void init(Context context) {
        if (widgetInfos != null) {
            widgetInfos.clear();
            widgetInfos = null;
        }
        this.context = context;
        widgetInfos = new ArrayList();
        reload();
    }

    /**
     * Drops the collections but keeps the context and the singleton. Until init runs again,
     * getWidgetItems returns null.
     */
    public void release() {
        if (widgetInfos != null) {
            widgetInfos.clear();
            widgetInfos = null;
        }
        if (widgetInfos != null) {
            widgetInfos.clear();
            widgetInfos = null;
        }
        if (widgetItems != null) {
            widgetItems.clear();
            widgetItems = null;
        }
        if (widgetMap != null) {
            widgetMap.clear();
            widgetMap = null;
        }
        if (themeItems != null) {
            themeItems.clear();
            themeItems = null;
        }
        if (parsedCache != null) {
            parsedCache.clear();
            parsedCache = null;
        }
    }
}
