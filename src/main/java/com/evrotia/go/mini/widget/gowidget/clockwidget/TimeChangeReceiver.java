/*
 * Receives the screen and time broadcasts that SimpleClockWidget registers and redraws the widget.
 * While the screen is on, a time zone change rebuilds Time in the broadcast's zone, a minute tick
 * updates the digits (and the date at 00:00), and time or date changes redraw both. Screen off
 * only clears screenOn; screen on sets it, resets Time to the default zone and redraws, catching
 * up on ticks skipped while off.
 */
package com.evrotia.go.mini.widget.gowidget.clockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.TimeZone;

class TimeChangeReceiver extends BroadcastReceiver {
    final SimpleClockWidget widget;

    TimeChangeReceiver(SimpleClockWidget widget) {
        super();
        this.widget = widget;
    }

    public void onReceive(Context context, Intent intent) {
        if (widget.screenOn) {
            if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                String tz = intent.getStringExtra("time-zone");
                // TimeZone.getTimeZone falls back to GMT for an unrecognized id, so the new Time
                // always gets a zone.
                widget.time = new Time(TimeZone.getTimeZone(tz).getID());
                widget.updateTime();
                widget.updateDate();
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                widget.updateTime();
                // updateTime has just set time, so hour and minute both 0 means the tick crossed
                // midnight and the date text must change.
                if (widget.time.hour == 0 && widget.time.minute == 0) {
                    widget.updateDate();
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                widget.updateTime();
                widget.updateDate();
            } else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                widget.updateTime();
                widget.updateDate();
            }
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            widget.screenOn = false;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            widget.screenOn = true;
            widget.time = new Time(TimeZone.getDefault().getID());
            widget.updateTime();
            widget.updateDate();
        }
    }
}
