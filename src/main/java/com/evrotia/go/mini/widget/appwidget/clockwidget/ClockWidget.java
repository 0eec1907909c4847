/*
 * Home-screen clock widget provider. onUpdate draws the current time and date through buildViews,
 * pushes them to every instance, and starts ClockService, which redraws on later time broadcasts.
 * onDisabled stops that service. buildViews repeats the service's drawing steps, so both produce
 * the same layout, digits and text.
 */
package com.evrotia.go.mini.widget.appwidget.clockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.widget.gowidget.clockwidget.ClockAppPackages;
import com.evrotia.go.mini.widget.gowidget.clockwidget.ClockWidgetResIds;

import java.util.Locale;

public class ClockWidget extends AppWidgetProvider {
	/**
	 * Reused across buildViews calls and reset to now each time.
	 */
	private Time time = null;

	private int[] digitImages = new int[] { R.drawable.simple_0,
			R.drawable.simple_1, R.drawable.simple_2, R.drawable.simple_3,
			R.drawable.simple_4, R.drawable.simple_5, R.drawable.simple_6,
			R.drawable.simple_7, R.drawable.simple_8, R.drawable.simple_9, };

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// 创建一个RemoteViews对象

		RemoteViews views = buildViews(context);

		// Updates all instances under this provider, not only the ids passed in, then starts the
		// service that keeps them current.
		ComponentName thisWidget = new ComponentName(context, ClockWidget.class);
		// 更新 Widget
		appWidgetManager.updateAppWidget(thisWidget, views);

		// 打开Service
		Intent i = new Intent(context, ClockService.class);
		context.startService(i);

	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent i = new Intent(context, ClockService.class);
		// onDisabled runs once the last instance is gone, so the service's onDestroy finds no
		// widget ids and does not restart itself.
		context.stopService(i);
	}

	private Intent getLaunchIntent(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent i = null;
		// A missing package makes getLaunchIntentForPackage return null and setFlags throw. The
		// catch moves to the next package; the first intent found wins, or null if none is found.
		for (int j = 0, l = ClockAppPackages.clockPackages.length; j < l; j++) {
			try {
				i = pm.getLaunchIntentForPackage(ClockAppPackages.clockPackages[j]);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				return i;
			} catch (Exception e) {
			}
		}
		return i;
	}

	private boolean is24Hour(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	private RemoteViews buildViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.mini_simple_clock_content);

		if (time == null)
			time = new Time();

		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		// 12-hour conversion maps 0 to 12 and 13 to 23 onto 1 to 11, so 00:45 shows 12:45 and
		// 15:30 shows 03:30.
		if (!is24Hour(context)) {
			hour = hour % 12;
			if (hour == 0) {
				hour = 12;
			}
		}
		views.setImageViewResource(R.id.hour_decade_img,
				digitImages[hour / 10]);
		views.setImageViewResource(R.id.hour_units_img,
				digitImages[hour % 10]);
		views.setImageViewResource(R.id.minute_decade_img,
				digitImages[minute / 10]);
		views.setImageViewResource(R.id.minute_units_img,
				digitImages[minute % 10]);

		int month = time.month;
		int day = time.monthDay;
		int weekDay = time.weekDay;

		String weekday = context.getResources().getString(
				ClockWidgetResIds.weekDayStringIds[weekDay]);

		// Chinese locales put the weekday in date_tv and a numeric date in week_tv. For example,
		// month 0 with day 9 gives "1", the month string, "9", then the day string.
		if (context.getResources().getConfiguration().locale.getLanguage()

				.contains(Locale.CHINESE.toString())) {
			// chinese

			String moon = context.getResources().getString(R.string.month);
			String sun = context.getResources().getString(R.string.day);

			views.setTextViewText(R.id.date_tv, weekday);
			views.setTextViewText(R.id.week_tv, (month + 1) + moon + day
					+ sun + "  ");
		} else {
			// foreign language
			views.setTextViewText(
					R.id.date_tv,
					context.getResources().getString(
							ClockWidgetResIds.monthStringIds[month])
							+ " " + day);
			views.setTextViewText(R.id.week_tv, weekday + "  ");
		}

		Intent i = getLaunchIntent(context);
		// Without a found clock app, the views carry no click action.
		if (null != i) {
			views.setOnClickPendingIntent(R.id.simpleClock_layout,
					PendingIntent.getActivity(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		return views;
	}
}
