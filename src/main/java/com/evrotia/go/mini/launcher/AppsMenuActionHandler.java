/*
 * Handles taps in the drawer's "more" menu. After dismissing the menu, it opens the app store, app
 * settings or launcher settings through IntentUtils, or starts the folder editor or the hide-apps
 * screen for a result. Unlike the apps menu handler, it changes no drawer mode and no check marks.
 */
package com.evrotia.go.mini.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrotia.go.mini.launcher.folder.FolderEditActivity;
import com.evrotia.go.mini.launcher.hide.app.HideAppActivity;
import com.evrotia.go.mini.launcher.util.IntentUtils;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;

import java.util.ArrayList;

class AppsMenuActionHandler implements DiyContextMenuListener {
    final AppsCustomizeTabHost host;

    AppsMenuActionHandler(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(View anchor, DiyContextMenuEntry entry) {
        // Long presses are not consumed.
        return false;
    }

    @Override
    public void onItemClick(View anchor, DiyContextMenuEntry entry) {
        // Dismissal comes first, so the menu closes even when the entry is null.
        this.host.dismissMoreMenu();
        if (entry != null) {
            Intent intent;
            switch (entry.getId()) {
                case 1000:
                    IntentUtils.openAppStore(this.host.getContext());
                    return;
                case 1001:
                    IntentUtils.openAppSettings(this.host.getContext());
                    return;
                case 1002:
                    IntentUtils.openLauncherSettings(this.host.getContext());
                    return;
                // Same extras and request code 13 as the apps menu's folder entry, but here the
                // tag host is not marked and no item is unchecked.
                case 2002:
                    if (this.host.context != null) {
                        intent = new Intent();
                        intent.setClass(this.host.context, FolderEditActivity.class);
                        intent.putExtra("key_folderinfo_id", -1L);
                        intent.putStringArrayListExtra("key_folderinfo_content", new ArrayList());
                        IntentUtils.startActivityForResultSafely((Activity) this.host.context, intent, 13);
                        return;
                    }
                    return;
                case 2003:
                    intent = new Intent(this.host.context, HideAppActivity.class);
                    IntentUtils.startActivityForResultSafely((Activity) this.host.context, intent, 1);
                    return;
                // Ids other than these five are ignored after the menu closes.
                default:
                    return;
            }
        }
    }
}
