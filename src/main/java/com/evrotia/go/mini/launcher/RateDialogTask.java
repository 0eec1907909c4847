/*
 * Background thread that drives the rating prompt from shared preferences. It records the
 * first-start time when none is stored. While the dialog has not been shown, the first pass sets
 * an RTC wakeup alarm eight hours ahead that broadcasts the show-rate-dialog action and records
 * that the alarm was set; later passes ask the launcher whether to show the dialog now.
 */
package com.evrotia.go.mini.launcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 评分对话框检查线程
 */
class RateDialogTask extends Thread {
    final Launcher launcher;

    /**
     * @param launcher 启动器实例
     */
    RateDialogTask(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        final SharedPreferences prefs = launcher.getSharedPreferences("com.ics.launcher.prefs",
                Context.MODE_PRIVATE);
        final boolean isRateDialogShown = prefs.getBoolean("has_show_rate_dialog", false);
        final boolean hasSentAlarmIntent = prefs.getBoolean("has_send_arlarm_intent", false);
        // -1 means no first-start time has been stored yet.
        final long startTimeMillis = prefs.getLong("first_start_mini_launcher_time", -1);
        final boolean isFirstInstall = prefs.getBoolean("new_user_to_rate", false);
        final long curTimeMillis = System.currentTimeMillis();
        // Stores now as the first-start time, but the local startTimeMillis stays -1 for the rest
        // of this run.
        if (startTimeMillis <= -1) {
            prefs.edit()
                    .putLong(
                            "first_start_mini_launcher_time",
                            curTimeMillis).commit();
        }
        if (!isRateDialogShown) {
            if (!hasSentAlarmIntent) {

                final AlarmManager am = (AlarmManager) launcher
                        .getSystemService(Context.ALARM_SERVICE);
                final Intent intent = new Intent("com.evrotia.go.mini.launcher.action.ACTION_SHOW_RATE_DIALOG");
                // 8小时后发送显示评分对话框的广播
                final int RATE_DIALOG_DELAY_TIME = 8 * 60 * 60 * 1000;
                // The delay is 8 x 60 x 60 x 1000 = 28,800,000 ms, so the alarm fires eight hours
                // after curTimeMillis and wakes the device.
                am.set(AlarmManager.RTC_WAKEUP, curTimeMillis
                        + RATE_DIALOG_DELAY_TIME,
                        PendingIntent.getBroadcast(launcher, 0, intent, 0));
                prefs.edit()
                        .putBoolean("has_send_arlarm_intent", true)
                        .commit();
            } else if (launcher.shouldShowRateDialog(startTimeMillis, curTimeMillis, isFirstInstall)) {
                launcher.showRateDialog();
            }
        }
    }
}
