/*
 * Broadcast receiver that ignores the action and extras and calls the launcher's handleBroadcast
 * for every broadcast it receives.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 启动器广播接收器
 */
class LauncherReceiver extends BroadcastReceiver {
    final Launcher launcher;

    LauncherReceiver(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.handleBroadcast();
    }
}
