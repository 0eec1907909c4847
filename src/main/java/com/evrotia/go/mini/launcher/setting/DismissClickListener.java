/*
 * A dialog button handler that simply dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MiniLauncherSettingActivity activity;

    DismissClickListener(MiniLauncherSettingActivity miniLauncherSettingActivity) {
        activity = miniLauncherSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
