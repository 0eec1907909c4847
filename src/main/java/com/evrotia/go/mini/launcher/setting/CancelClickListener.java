/*
 * Dialog click listener whose onClick does nothing; it keeps the AppDrawerSettingFragment it gets
 * but never reads it.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AppDrawerSettingFragment owner;

    CancelClickListener(AppDrawerSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
