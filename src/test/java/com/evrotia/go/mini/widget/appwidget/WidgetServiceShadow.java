package com.evrotia.go.mini.widget.appwidget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stands in for the device's app widget service in the tests, on top of Robolectric's: a bound
 * widget's provider is asked for its views (APPWIDGET_UPDATE), an update for a provider goes to
 * all its widgets, and the views reach the host views (WidgetHostShadow) as on a device.
 */
@Implements(AppWidgetManager.class)
public class WidgetServiceShadow extends ShadowAppWidgetManager {
    static final Map<Integer, AppWidgetHostView> hostViews = new HashMap<>();

    @Resetter
    public static void reset() {
        hostViews.clear();
        ShadowAppWidgetManager.reset();
    }

    @Override
    @Implementation
    protected boolean bindAppWidgetIdIfAllowed(int appWidgetId, ComponentName provider) {
        boolean bound = super.bindAppWidgetIdIfAllowed(appWidgetId, provider);
        if (bound) {
            // Only the provider gets it (Robolectric would hand it to every widget provider).
            new Handler(Looper.getMainLooper()).post(() -> {
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
                try {
                    ((BroadcastReceiver) Class.forName(provider.getClassName()).getDeclaredConstructor().newInstance())
                            .onReceive(RuntimeEnvironment.getApplication(), update);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
        }
        return bound;
    }

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        for (int id : getAppWidgetIds(provider)) {
            updateAppWidget(id, views);
        }
    }

    @Override
    @Implementation
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        super.updateAppWidget(appWidgetId, views);
        AppWidgetHostView host = hostViews.get(appWidgetId);
        if (host != null) {
            host.updateAppWidget(views);
        }
    }
}
