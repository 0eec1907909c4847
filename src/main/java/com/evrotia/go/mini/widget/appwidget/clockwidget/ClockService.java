/*
 * Keeps placed clock widgets current in the background. onCreate registers a ClockTimeReceiver for
 * screen, tick, time, zone and date broadcasts. The receiver calls updateViews, which reads the
 * shared Time field and pushes one RemoteViews to every ClockWidget instance. The static screenOn
 * flag, written by the receiver, gates redraws while the screen is off.
 */
package com.evrotia.go.mini.widget.appwidget.clockwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.widget.gowidget.clockwidget.ClockAppPackages;
import com.evrotia.go.mini.widget.gowidget.clockwidget.ClockWidgetResIds;

import java.util.Locale;

public class ClockService extends Service {
	/**
	 * Created lazily in updateViews; the receiver swaps in a new instance when the time zone
	 * changes or the screen turns on.
	 */
	Time time;
	private ClockTimeReceiver timeReceiver = null;
	static boolean screenOn = true;

	/**
	 * Indexed by one decimal digit, 0 to 9.
	 */
	private int[] digitImages = new int[] { R.drawable.simple_0,
			R.drawable.simple_1, R.drawable.simple_2, R.drawable.simple_3,
			R.drawable.simple_4, R.drawable.simple_5, R.drawable.simple_6,
			R.drawable.simple_7, R.drawable.simple_8, R.drawable.simple_9, };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.TIMEZONE_CHANGED");
		// Tick broadcasts come each minute and reach only receivers registered in code, like this
		// one.
		filter.addAction("android.intent.action.TIME_TICK");
		filter.addAction("android.intent.action.TIME_SET");
		filter.addAction("android.intent.action.DATE_CHANGED");
		filter.setPriority(999);
		timeReceiver = new ClockTimeReceiver(this);
		registerReceiver(timeReceiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timeReceiver != null) {
			unregisterReceiver(timeReceiver);
			timeReceiver = null;
		}

		AppWidgetManager wm = AppWidgetManager.getInstance(this);
		int ids[] = wm
				.getAppWidgetIds(new ComponentName(this, ClockWidget.class));

		// Restarts the service while any clock widget is still placed. After
		// ClockWidget.onDisabled stops it, no widget remains, so it stays stopped.
		if (ids.length > 0) {
			Intent intent = new Intent();
			intent.setClass(this, ClockService.class);
			startService(intent);
		}
	}

	private boolean is24Hour(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	private Intent getLaunchIntent(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent i = null;
		// A missing package yields a null intent, so setFlags throws and the catch tries the next
		// one. The method returns the first launch intent found, or null if there is none.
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

	final void updateViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.mini_simple_clock_content);

		if (time == null)
			time = new Time();

		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		// For example, 13:07 gives hour 1, drawn as digits 0 and 1 (01:07), and hour 0 becomes 12.
		if (!is24Hour(context)) {
			hour = hour % 12;
			if (hour == 0)
				hour = 12;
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

		// Locale.CHINESE prints as "zh", so any Chinese variant lands here, and date_tv then holds
		// the weekday while week_tv holds the date. Time.month is zero-based: March 5 gives "3",
		// the month string, "5", then the day string.
		if (context.getResources().getConfiguration().locale
				.getLanguage().contains(Locale.CHINESE.toString())) {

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
		if (null != i) {
			views.setOnClickPendingIntent(R.id.simpleClock_layout,
					PendingIntent.getActivity(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		// Pushes the same views to every ClockWidget instance rather than to single widget ids.
		ComponentName thisWidget = new ComponentName(context, ClockWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, views);
	}
}
