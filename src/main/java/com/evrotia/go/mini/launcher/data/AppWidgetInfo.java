/*
 * Holds a widget item's data: the widget id, provider and configure components, and the live host
 * view. The constructor sets itemType 4 and the id, the id joins the parent's persisted values,
 * and unbind also drops the host view.
 */
package com.evrotia.go.mini.launcher.data;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

public class AppWidgetInfo extends ItemInfo {

    /**
     * Identifier for this widget when talking with
     * {@link android.appwidget.AppWidgetManager} for updates.
     */
    public int appWidgetId = -1;

    public ComponentName providerName;

    public ComponentName configureComponent;

    public AppWidgetHostView hostView = null;

    public AppWidgetInfo(int i) {
        itemType = 4;
        appWidgetId = i;
    }

    @Override
    void addToContentValues(ContentValues values) {
        super.addToContentValues(values);
        values.put("appWidgetId", appWidgetId);
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }

    @Override
    void unbind() {
        super.unbind();
        hostView = null;
    }
}
