/*
 * Makes a view click act like the Back key by passing it to the settings activity's onBackPressed.
 */
package com.evrotia.go.mini.launcher.setting;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MiniLauncherSettingActivity activity;

    BackClickListener(MiniLauncherSettingActivity miniLauncherSettingActivity) {
        activity = miniLauncherSettingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
