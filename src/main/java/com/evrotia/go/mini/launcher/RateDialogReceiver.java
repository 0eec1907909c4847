/*
 * Handles the delayed show-rate-dialog broadcast. With network and the launcher in the foreground
 * it schedules showRateRunnable three seconds later on the launcher's handler, unless the
 * preference says the dialog was already shown; otherwise it rewrites the stored first-start time.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 显示评分对话框的广播接收器
 */
class RateDialogReceiver extends BroadcastReceiver {
    final Launcher launcher;

    RateDialogReceiver(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evrotia.go.mini.launcher.action.ACTION_SHOW_RATE_DIALOG")) {
            boolean isNetworkAvailable = launcher.isNetworkAvailable();
            final SharedPreferences prefs = launcher.getSharedPreferences(
                    "com.ics.launcher.prefs", Context.MODE_PRIVATE);
            // If either condition fails, the else branch stores now minus 28,800,000 ms whatever
            // was stored before, e.g. a broadcast at 20:00 records 12:00.
            if (isNetworkAvailable && launcher.isOnForeground) {
                final boolean isRateDialogShown = prefs.getBoolean(
                        "has_show_rate_dialog", false);
                if (!isRateDialogShown) {
                    // Removing before posting keeps at most one pending showRateRunnable when
                    // several broadcasts arrive.
                    launcher.handler
                            .removeCallbacks(launcher.showRateRunnable);
                    launcher.handler
                            .postDelayed(
                                    launcher.showRateRunnable,
                                    3000);
                }
            } else {
                // 条件不满足时把首次启动时间往前推8小时
                prefs.edit()
                        .putLong(
                                "first_start_mini_launcher_time",
                                System.currentTimeMillis() - 8 * 60 * 60 * 1000).commit();
            }
        }
    }
}
