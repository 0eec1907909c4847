/*
 * Forwards system time and screen broadcasts to its ClockService. Time-related actions redraw only
 * while ClockService.screenOn is true. Screen-off clears the flag; screen-on sets it, resets the
 * service's Time to the default zone and redraws.
 */
package com.evrotia.go.mini.widget.appwidget.clockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.TimeZone;

class ClockTimeReceiver extends BroadcastReceiver {
	final ClockService service;

	ClockTimeReceiver(ClockService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ClockService.screenOn) {

			if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				String tz = intent.getStringExtra("time-zone");
				// Replaces the shared Time with one bound to the new zone, so later tick redraws
				// use it too.
				service.time = new Time(TimeZone.getTimeZone(tz).getID());
				service.updateViews(context);
			} else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				service.updateViews(context);
			} else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
				service.updateViews(context);
			} else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
				service.updateViews(context);
			}
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			ClockService.screenOn = false;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			ClockService.screenOn = true;
			service.time = new Time(TimeZone.getDefault().getID());
			service.updateViews(context);
		}
	}
}
