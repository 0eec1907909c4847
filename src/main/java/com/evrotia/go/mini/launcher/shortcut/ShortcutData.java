/*
 * Holds the lists behind both pickers: the shortcut activities shown by ShortcutAdapter, and the
 * raw widget list, which collectEntries folds into one PackageEntry per package. Entries sit in
 * items in order of first appearance, while packageMap finds them by package name. WidgetAdapter
 * shows one row per entry.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ResolveInfo;

import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutData {

    public List widgets;
    public List activities;
    public List items = new ArrayList();
    public HashMap packageMap = new HashMap();

    public ShortcutData() {
    }

    public final List getActivities() {
        return activities;
    }

    public final void setActivities(List activities) {
        this.activities = activities;
    }

    public final void setWidgets(List widgets) {
        this.widgets = widgets;
    }

    public final List getItems() {
        return items;
    }

    /**
     * A new entry goes into both packageMap and items, so a later lookup for the same package
     * returns it instead of adding a second row.
     */
    public PackageEntry getOrCreateEntry(String packageName) {
        if (packageMap != null) {
            PackageEntry entry = (PackageEntry) packageMap.get(packageName);
            if (entry == null) {
                entry = new PackageEntry(this);
                entry.packageName = packageName;
                packageMap.put(packageName, entry);
                items.add(entry);
            }
            return entry;
        } else {
            return null;
        }
    }

    // Groups the widgets by package; activities are only taken when skipActivities is false.
    public void collectEntries(boolean skipActivities) {
        // widgets must be set beforehand; WidgetDialog only calls this when its list is non-empty.
        for (Object o : widgets) {
            String packageName = null;
            String className = null;

            if (o instanceof AppWidgetProviderInfo) {
                AppWidgetProviderInfo appWidgetInfo = (AppWidgetProviderInfo) o;
                packageName = appWidgetInfo.provider.getPackageName();
                className = appWidgetInfo.provider.getClassName();
            } else if (o instanceof GoWidgetInfo) {
                GoWidgetInfo goWidgetInfo = (GoWidgetInfo) o;
                packageName = goWidgetInfo.packageName;
                className = goWidgetInfo.className;
            } else if (!skipActivities && o instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) o;
                packageName = info.activityInfo.packageName;
                className = info.activityInfo.name;
            }
            // Items of any other type, and skipped activities, leave packageName null and are
            // dropped.
            if (packageName != null) {
                PackageEntry entry = getOrCreateEntry(packageName);
                // An item already in the entry is not counted twice. Otherwise className takes the
                // latest item's class, and two distinct widgets from one package give count 2 and
                // isSingle false.
                if (!entry.items.contains(o)) {
                    entry.className = className;
                    entry.incrementCount();
                    entry.items.add(o);
                }
            }
        }
    }
}
