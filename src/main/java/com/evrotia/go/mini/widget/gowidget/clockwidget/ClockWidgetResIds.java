/*
 * Holds string resource ids for weekday and month names, indexed the way android.text.format.Time
 * numbers them.
 */
package com.evrotia.go.mini.widget.gowidget.clockwidget;

import com.evrotia.go.mini.launcher.R;

public class ClockWidgetResIds {
    /**
     * Index 0 is Sunday through 6 Saturday, matching Time.weekDay.
     */
    public static final int[] weekDayStringIds={
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.firday,
        R.string.saturday
    };

    /**
     * Index 0 is January through 11 December, matching the zero-based Time.month.
     */
    public static final int[] monthStringIds={
        R.string.month_january,
        R.string.month_february,
        R.string.month_march,
        R.string.month_april,
        R.string.month_may,
        R.string.month_june,
        R.string.month_july,
        R.string.month_august,
        R.string.month_september,
        R.string.month_october,
        R.string.month_november,
        R.string.month_december
    };
}
