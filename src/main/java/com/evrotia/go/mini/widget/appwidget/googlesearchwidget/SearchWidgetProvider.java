/*
 * Sets up each search widget instance so taps send broadcasts rather than opening screens: the
 * search bar and the voice button each fire their own custom action.
 */
package com.evrotia.go.mini.widget.appwidget.googlesearchwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evrotia.go.mini.launcher.R;

/**
 * Google搜索Widget
 */
public class SearchWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);
		int len = appWidgetIds.length;
		for (int i = 0; i < len; i++) {

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.search_widget);

			// Both PendingIntents share request code 0 but differ in action, so the system keeps
			// them as two separate intents.
			views.setOnClickPendingIntent(R.id.search_linearlayout,
					PendingIntent.getBroadcast(context, 0, new Intent(
							"com.evrotia.minilauncher.action.ACTION_SEARCH_SEARCH"), 0));

			views.setOnClickPendingIntent(R.id.mini_voice_button,
					PendingIntent.getBroadcast(context, 0, new Intent(
							"com.evrotia.minilauncher.action.ACTION_SEARCH_VOICE"), 0));

			// Each id gets its own update with freshly built views.
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}

	}

}
