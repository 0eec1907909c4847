package com.evrotia.go.mini.widget.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;

/** The host side of WidgetServiceShadow: the host views it makes get their widget's updates. */
@Implements(AppWidgetHost.class)
public class WidgetHostShadow extends ShadowAppWidgetHost {
    @Override
    @Implementation
    protected AppWidgetHostView createView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        AppWidgetHostView view = super.createView(context, appWidgetId, appWidget);
        WidgetServiceShadow.hostViews.put(appWidgetId, view);
        return view;
    }
}
