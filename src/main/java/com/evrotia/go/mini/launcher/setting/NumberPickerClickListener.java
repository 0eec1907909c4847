/*
 * Dialog click listener that copies two picker values into the owning AppDrawerSettingFragment's
 * settings, the first picker into drawerCellCountX and the second into drawerCellCountY.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

class NumberPickerClickListener implements DialogInterface.OnClickListener {
    final CustomNumberPicker hourPicker;
    final CustomNumberPicker minutePicker;
    final AppDrawerSettingFragment owner;

    NumberPickerClickListener(AppDrawerSettingFragment fragment, CustomNumberPicker picker,
            CustomNumberPicker picker1) {
        owner = fragment;
        hourPicker = picker;
        minutePicker = picker1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The values are written whatever button index the click reports, and they are not
        // range-checked here.
        owner.settings.drawerCellCountX = hourPicker
                .getValue();
        owner.settings.drawerCellCountY = minutePicker
                .getValue();
    }

}
