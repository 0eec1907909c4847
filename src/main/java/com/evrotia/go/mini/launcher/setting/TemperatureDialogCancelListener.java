/*
 * Cancel button of the temperature dialog. It is empty because the dialog dismisses itself and
 * showCelsius stays as it was.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

class TemperatureDialogCancelListener implements DialogInterface.OnClickListener {

    final SideBarSettingFragment fragment;

    TemperatureDialogCancelListener(SideBarSettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
