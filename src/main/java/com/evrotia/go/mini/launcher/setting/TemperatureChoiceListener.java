/*
 * Applies the unit picked in the temperature dialog: it stores showCelsius, broadcasts the choice
 * under extra_temp_mark, refreshes the summary and closes the dialog.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;
import android.content.Intent;

class TemperatureChoiceListener implements DialogInterface.OnClickListener {
    final SideBarSettingFragment fragment;

    TemperatureChoiceListener(SideBarSettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent("com.android.launcher.action.ACTION_TEMPERATURE_MARK_CHANGE");
        // which follows the item order of showTemperatureDialog (0 Fahrenheit, 1 centigrade). Any
        // other value still sends the broadcast, but with no extra, and leaves showCelsius
        // unchanged.
        if (which == 0) {
            it.putExtra("extra_temp_mark", 0);
            fragment.settings.showCelsius = 0;
        } else if (which == 1) {
            it.putExtra("extra_temp_mark", 1);
            fragment.settings.showCelsius = 1;
        }

        fragment.getActivity().getApplicationContext().sendBroadcast(it);
        fragment.temperaturePref.setSummary(fragment.getTemperatureLabelRes());
        dialog.dismiss();
    }
}
