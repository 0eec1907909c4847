/*
 * Lists package names that SimpleClockWidget tries in order when looking for an installed clock
 * app to launch.
 */
package com.evrotia.go.mini.widget.gowidget.clockwidget;

public class ClockAppPackages {
    /**
     * Order is priority: the first entry with a launch intent wins.
     */
    public static final String[] clockPackages = new String[] {
            "com.android.deskclock",
            "com.sec.android.app.clockpackage",
            "com.htc.android.worldclock",
            "com.android.alarmclock",
            "com.android.clock",
            "com.android.deskclock",
            "zte.com.cn.alarmclock",
            "com.google.android.deskclock",
            "com.motorola.blur.alarmclock",
            "com.sonyericsson.organizer"
    };
}
