package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

class SelectOptionListener implements DialogInterface.OnClickListener {
    final AppDrawerSettingFragment owner;

    SelectOptionListener(AppDrawerSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chosen position is stored as is, so the dialog's option order must match
        // drawerScrollEffect values.
        owner.settings.drawerScrollEffect = which;
        dialog.dismiss();
    }
}
