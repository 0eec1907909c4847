package com.evrotia.go.mini.widget.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Binds app widget ids to their providers.
 */
public final class AppWidgetUtils {

    private AppWidgetUtils() {
    }

    /**
     * Binds the id to the provider where the launcher is allowed to; the options and flags the
     * callers pass (sdk version or bind options) are not needed for that call.
     */
    public static boolean bindAppWidget(Context context, int appWidgetId, ComponentName provider,
            int options, int flags) {
        try {
            return AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(appWidgetId,
                    provider);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
