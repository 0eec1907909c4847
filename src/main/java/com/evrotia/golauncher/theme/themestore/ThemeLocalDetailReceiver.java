/*
 * Closes the local theme detail screen whenever a received intent's data string contains the theme
 * package prefix.
 */
package com.evrotia.golauncher.theme.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeLocalDetailReceiver extends BroadcastReceiver {
    final ThemeLocalDetailActivity activity;

    ThemeLocalDetailReceiver(ThemeLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();

        if (packageName.contains("com.gau.go.launcherex.theme") || packageName.contains("com.gau.go.launcherex.theme")) {
            activity.finish();
        }
    }
}
