/*
 * A dialog click handler that opens either a market rating page or a fixed web page, then
 * dismisses the dialog.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;

import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.IntentUtils;
import com.evrotia.go.mini.launcher.util.RawResourceReader;

class RateDialogClickListener implements DialogInterface.OnClickListener {
    final MiniLauncherSettingActivity activity;

    RateDialogClickListener(MiniLauncherSettingActivity miniLauncherSettingActivity) {
        activity = miniLauncherSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The market rating page needs both the uid match and an installed market app. Any other
        // case opens the web page instead.
        if ("200".equals(RawResourceReader.getUid(activity)) && AppInfoUtils.isMarketInstalled(activity)) {
            IntentUtils.rateApp(activity);
        } else {
            IntentUtils
                    .openUrl(activity, "http://app-site.example/");
        }
        // Dismisses the dialog after either branch.
        dialoginterface.dismiss();
    }
}
