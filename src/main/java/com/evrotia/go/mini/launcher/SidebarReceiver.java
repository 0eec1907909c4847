/*
 * Handles three sidebar broadcasts: display prepares the sidebar and opens it when the sidebar
 * setting is on, or shows a hint toast when it is off; close closes it; a temperature-mark request
 * is answered with a broadcast carrying the current showCelsius setting.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.MiniLauncherSettingActivity;

/**
 * 侧边栏广播接收者
 */
class SidebarReceiver extends BroadcastReceiver {
    final Launcher launcher;

    SidebarReceiver(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.android.launcher.action.DISPLAY_SIDEBAR_ACTION")) {
            // prepareSidebar runs before the setting check, so it also runs when only the toast
            // ends up shown.
            launcher.prepareSidebar();
            if (LauncherSettings.getInstance().slidebar > 0) {
                launcher.setSidebarActive(true);
                launcher.sidebar.open();
            } else {
                Toast.makeText(context, launcher.getString(R.string.toast_hint),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("com.android.launcher.action.CLOSE_SIDEBAR_ACTION")) {
            launcher.sidebar.close();
        } else if (action.equals("com.android.launcher.action.action_request_temp_mark")) {
            Intent tempIntent = new Intent("com.android.launcher.action.ACTION_TEMPERATURE_MARK_CHANGE");
            tempIntent.putExtra("extra_temp_mark",
                    MiniLauncherSettingActivity.getCurrentSettings().showCelsius);
            // The reply is sent through the application context, not the receiver's context
            // argument.
            launcher.getLauncherContext().getApplicationContext().sendBroadcast(tempIntent);
        }
    }
}
