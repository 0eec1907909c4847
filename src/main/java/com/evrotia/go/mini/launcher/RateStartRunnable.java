/*
 * Opens the rating activity in this package when the network is available and the launcher is in
 * the foreground; otherwise it stores a first-start time eight hours before now.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 打开评分页面的任务
 */
class RateStartRunnable implements Runnable {
    final Launcher launcher;

    RateStartRunnable(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.isNetworkAvailable() && launcher.isOnForeground) {
            final Intent intent = new Intent();
            intent.setClassName(launcher.getPackageName(), "com.evrotia.go.mini.launcher.rate.RateActivity");
            launcher.startActivity(intent);
        } else {
            // 条件不满足时把首次启动时间往前推8小时
            final SharedPreferences prefs = launcher.getSharedPreferences("com.ics.launcher.prefs",
                    Context.MODE_PRIVATE);
            // 28800000 ms is 8 x 60 x 60 x 1000, the same eight hours that RateDialogReceiver
            // subtracts.
            prefs.edit()
                    .putLong(
                            "first_start_mini_launcher_time",
                            System.currentTimeMillis()
                                    - 28800000L).commit();
        }
    }
}
