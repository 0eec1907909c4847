/*
 * Handles the confirm tap in the theme delete dialog. For a zip theme it looks up the stored id by
 * package name, logs the deletion and drops the cached ThemeInfo. It then deletes the theme files,
 * broadcasts ZIP_THEME_REMOVED and closes the detail activity.
 */
package com.evrotia.golauncher.theme.themestore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;

class DeleteThemeClickListener implements View.OnClickListener {
    final ThemeDeleteDialog dialog;

    DeleteThemeClickListener(ThemeDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A missing themeInfo or a non-zip theme makes the tap do nothing, and the dialog stays
        // open.
        if (dialog.activity.themeInfo != null && dialog.activity.themeInfo.isZipTheme()) {
            long id = ThemeStoreUtils.getGlobalLongPref(dialog.activity.getApplicationContext(), dialog.activity.themeInfo.getPackageName());
            ThemeStoreUtils.logStat(dialog.activity.getApplicationContext(), String.valueOf(id), "del_wt_mt", dialog.activity.themeInfo.getPackageName());
            ThemeInfoManager.getInstance(dialog.activity.getApplicationContext()).removeThemeInfo(id);
            ZipThemeUtils.deleteZipTheme(dialog.activity.themeInfo.getPackageName());
            Intent themeRemoved = new Intent("android.intent.action.ZIP_THEME_REMOVED");
            themeRemoved.setData(Uri.parse("package://" + dialog.activity.themeInfo.getPackageName()));
            dialog.activity.sendBroadcast(themeRemoved);
            dialog.activity.finish();
        }
    }
}
