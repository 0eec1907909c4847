/*
 * App widget host that creates every hosted widget view as a LauncherAppWidgetHostView and clears
 * its views whenever it stops listening.
 */
package com.evrotia.go.mini.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * 启动器的小部件宿主
 */
public class LauncherAppWidgetHost extends AppWidgetHost {

    public LauncherAppWidgetHost(final Context context, final int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(final Context context, final int appWidgetId,
            final AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }

    @Override
    public void stopListening() {
        super.stopListening();
        // Runs after super.stopListening, so the views are cleared only once widget updates have
        // stopped.
        clearViews();
    }
}
