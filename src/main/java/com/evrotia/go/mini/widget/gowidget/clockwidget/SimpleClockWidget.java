/*
 * Shows the current time as four digit images around a separator image, plus weekday and date
 * text, inside a layout inflated from XML. onFinishInflate finds the child views, creates the
 * shared Time, binds click and long-click listeners and draws once. onAttachedToWindow and
 * onDetachedFromWindow register and unregister a TimeChangeReceiver, which calls updateTime and
 * updateDate and may replace time. A click anywhere opens a clock app chosen by getClockAppIntent.
 */
package com.evrotia.go.mini.widget.gowidget.clockwidget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

import java.util.Locale;

public class SimpleClockWidget extends FrameLayout implements View.OnLongClickListener {
    /**
     * Shared with TimeChangeReceiver, which replaces it on time zone changes and screen-on; only
     * updateTime calls setToNow on it.
     */
    Time time;
    private String language;
    private TextView weekView;
    private TextView dateView;
    private TimeChangeReceiver timeReceiver;
    private ImageView hourDecadeView;
    private ImageView hourUnitsView;
    private ImageView minuteDecadeView;
    private ImageView minuteUnitsView;
    private ImageView separatorView;
    private Drawable separatorDrawable;
    private RelativeLayout contentLayout;

    /**
     * Assigned only by the two-argument constructor; used to register the receiver, check the hour
     * format and start the clock app.
     */
    Context context;

    /**
     * Written by TimeChangeReceiver on screen off and on; while it is false, time broadcasts do
     * not redraw.
     */
    volatile boolean screenOn = true;

    private ClockWidgetClickListener clickListener;

    public SimpleClockWidget(Context context) {
        super(context);
    }

    public SimpleClockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Indexed by one decimal digit, so index i is the image for digit i.
     */
    private int[] digitDrawableIds = new int[] { R.drawable.simple_0, R.drawable.simple_1,
            R.drawable.simple_2, R.drawable.simple_3, R.drawable.simple_4, R.drawable.simple_5,
            R.drawable.simple_6, R.drawable.simple_7, R.drawable.simple_8, R.drawable.simple_9 };

    private void refreshAll() {
        updateTime();
        updateDate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow; each attach creates a new receiver,
        // and this removes the latest one.
        context.unregisterReceiver(timeReceiver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.setPriority(999);
        timeReceiver = new TimeChangeReceiver(this);
        context.registerReceiver(timeReceiver, filter);
    }

    /**
     * Reads the clock into time and maps each digit of hour and minute to an image. In 12-hour
     * mode 0 becomes 12 and 13 to 23 become 1 to 11; for example 13:07 shows 0,1 then 0,7, and
     * 00:05 shows 1,2 then 0,5. Hours below 10 show a leading zero image.
     */
    final void updateTime() {
        time.setToNow();
        int hour = time.hour;
        int minute = time.minute;
        boolean twelveHour = !use24HourFormat();
        if (twelveHour) {
            hour = hour % 12;
            hour = (hour == 0) ? 12 : hour;
        }
        hourDecadeView.setImageResource(digitDrawableIds[hour / 10]);
        hourUnitsView.setImageResource(digitDrawableIds[(hour % 10)]);
        minuteDecadeView.setImageResource(digitDrawableIds[minute / 10]);
        minuteUnitsView.setImageResource(digitDrawableIds[(minute % 10)]);
    }

    /**
     * Uses time as updateTime last set it without refreshing it, so it must run after updateTime.
     * month and weekDay index the ClockWidgetResIds arrays directly.
     */
    final void updateDate() {
        int month = time.month;
        int monthDay = time.monthDay;
        int weekDay = time.weekDay;
        String weekDayString = getResources().getString(ClockWidgetResIds.weekDayStringIds[weekDay]);
        // language is the locale's language code, and Locale.CHINESE.toString() is "zh", so
        // Chinese locales take this branch. Here dateView gets the weekday and weekView the
        // one-based month number and day with unit strings: March 5 gives 3, month string, 5, day
        // string. The other branch puts the weekday in weekView and the month name plus day in
        // dateView.
        if (language.contains(Locale.CHINESE.toString())) {
            String month_string = getResources().getString(R.string.month);
            String day_string = getResources().getString(R.string.day);
            dateView.setText(weekDayString);
            weekView.setText((month + 1) + month_string + monthDay + day_string + "  ");
        } else {
            String monthString1 = getResources().getString(ClockWidgetResIds.monthStringIds[month]);
            weekView.setText(weekDayString + "  ");
            dateView.setText(monthString1 + " " + monthDay);
        }
    }

    public boolean onLongClick(View view) {
        // Child views hand their long clicks to this method, so a long press on any child becomes
        // a long click on the whole widget.
        return performLongClick();
    }

    private boolean use24HourFormat() {
        return DateFormat.is24HourFormat(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = (RelativeLayout) this.findViewById(R.id.simpleClock_content);
        // time must exist before refreshAll runs at the end. The language code is read once below,
        // so a later locale change is not seen by this instance.
        time = new Time();
        hourDecadeView = (ImageView) this.findViewById(R.id.hour_decade_img);
        hourUnitsView = (ImageView) this.findViewById(R.id.hour_units_img);
        minuteDecadeView = (ImageView) this.findViewById(R.id.minute_decade_img);
        minuteUnitsView = (ImageView) this.findViewById(R.id.minute_units_img);
        separatorView = (ImageView) this.findViewById(R.id.time_separator_img);
        separatorDrawable = getResources().getDrawable(R.drawable.simple_sp);
        separatorView.setBackgroundDrawable(separatorDrawable);
        weekView = (TextView) this.findViewById(R.id.week_tv);
        dateView = (TextView) this.findViewById(R.id.date_tv);
        language = context.getResources().getConfiguration().locale.getLanguage();
        hourDecadeView.setOnLongClickListener(this);
        hourUnitsView.setOnLongClickListener(this);
        minuteDecadeView.setOnLongClickListener(this);
        minuteUnitsView.setOnLongClickListener(this);
        separatorView.setOnLongClickListener(this);
        weekView.setOnLongClickListener(this);
        dateView.setOnLongClickListener(this);
        // contentLayout is bound as well, so taps between the digits also open the clock app.
        clickListener = new ClockWidgetClickListener(this);
        bindClickListeners();
        refreshAll();
    }

    private void bindClickListeners() {
        weekView.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
        contentLayout.setOnClickListener(clickListener);
        hourDecadeView.setOnClickListener(clickListener);
        hourUnitsView.setOnClickListener(clickListener);
        minuteDecadeView.setOnClickListener(clickListener);
        minuteUnitsView.setOnClickListener(clickListener);
        separatorView.setOnClickListener(clickListener);
    }

    /**
     * Tries each package in ClockAppPackages in order and returns the first launch intent.
     * getLaunchIntentForPackage returns null for a package with no launch intent, and the
     * exception that setFlags then throws is caught, so the loop moves on; null means no package
     * matched. FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context.
     */
    final Intent getClockAppIntent(Context contexts) {
        Intent intent = null;
        PackageManager pm = contexts.getPackageManager();
        for (int i = 0, j = ClockAppPackages.clockPackages.length; i < j; i++) {
            try {
                intent = pm.getLaunchIntentForPackage(ClockAppPackages.clockPackages[i]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
