package com.evrotia.go.mini.widget.gowidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.widget.gowidget.clockwidget.SimpleClockWidget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Finds the GO widgets there are: the clock built into this app and each installed package of
 * WidgetManager.WIDGET_PACKAGES. The map is keyed by package name; its values are WidgetInfo.
 */
public class WidgetDataLoader {
    private final Context context;
    private final HashMap widgetMap = new LinkedHashMap();

    public WidgetDataLoader(Context context) {
        this.context = context;
    }

    public void load() {
        widgetMap.clear();
        // The built-in clock reads its arrays, titles and layout from this app's own package.
        String own = context.getPackageName();
        put(own, SimpleClockWidget.class.getName(), context.getString(R.string.gowidget_clock_label));

        PackageManager pm = context.getPackageManager();
        for (Iterator it = WidgetManager.WIDGET_PACKAGES.iterator(); it.hasNext();) {
            String pkg = (String) it.next();
            try {
                ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                Intent launch = pm.getLaunchIntentForPackage(pkg);
                String className = launch != null && launch.getComponent() != null
                        ? launch.getComponent().getClassName() : pkg;
                put(pkg, className, app.loadLabel(pm).toString());
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
    }

    private void put(String pkg, String className, String label) {
        WidgetInfo info = new WidgetInfo();
        info.providerInfo = new AppWidgetProviderInfo();
        info.providerInfo.provider = new ComponentName(pkg, className);
        info.providerInfo.label = label;
        widgetMap.put(pkg, info);
    }

    public HashMap getWidgetMap() {
        return widgetMap;
    }
}
