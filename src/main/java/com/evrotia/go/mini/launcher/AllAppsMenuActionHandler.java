/*
 * Handles taps in the drawer's apps menu. It closes the menu, then does one of four things:
 * switches the paged view to all apps ordered by usage, switches it to the pending (new) apps,
 * opens the folder editor, or opens the hide-apps screen. The host's allAppsMode flag and the
 * checked menu item are kept in step with whatever list the paged view shows. Each mode switch
 * follows the same order: set the view's mode, reset it, load the list from page 0, then update
 * the flag and the check mark.
 */
package com.evrotia.go.mini.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.folder.FolderEditActivity;
import com.evrotia.go.mini.launcher.hide.app.HideAppActivity;
import com.evrotia.go.mini.launcher.util.IntentUtils;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;

import java.util.ArrayList;
import java.util.List;

class AllAppsMenuActionHandler implements DiyContextMenuListener {
    final AppsCustomizeTabHost host;

    AllAppsMenuActionHandler(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(View anchor, DiyContextMenuEntry entry) {
        // Returning false leaves long presses on menu entries unconsumed.
        return false;
    }

    @Override
    public void onItemClick(View anchor, DiyContextMenuEntry entry) {
        // The menu is dismissed before anything else, so it closes even for a null entry or a
        // missing context.
        this.host.dismissAppsMenu();
        if (entry != null && this.host.context != null) {
            int id = entry.getId();
            // The host context is cast to Launcher here, and its model supplies the usage, pending
            // and name lists.
            LauncherModel model = ((Launcher) this.host.context).getModel();
            List list;
            Intent intent;
            switch (id) {
                case 2000:
                    if (this.host.pagedView != null) {
                        this.host.pagedView.setAllAppsMode(true);
                        this.host.pagedView.reset();
                        // The usage-ordered list is loaded starting at page 0; entry 2000 then
                        // becomes the checked item.
                        this.host.pagedView.setAppsAndPage(model.getAppsByUsage(), 0);
                    }
                    this.host.allAppsMode = true;
                    this.host.checkAppsMenuItem(2000);
                    return;
                case 2001:
                    // New apps count only if at least one survives filterVisibleApps; without a
                    // paged view the raw pending list is counted instead.
                    boolean existNewApps = false;
                    if (model.getPendingApps() != null) {
                        list = this.host.pagedView != null
                                ? this.host.pagedView.filterVisibleApps(model.getPendingApps())
                                : model.getPendingApps();
                        if (list != null && !list.isEmpty()) {
                            existNewApps = true;
                        }
                    }
                    // With no new apps a toast appears. If all-apps mode is already on nothing
                    // else changes; otherwise the view falls back to all apps by usage and 2000 is
                    // checked.
                    if (!existNewApps) {
                        Toast.makeText(this.host.context,
                                this.host.getResources().getString(R.string.no_new_added_reminder), 0).show();
                        if (!this.host.allAppsMode && this.host.pagedView != null) {
                            this.host.pagedView.setAllAppsMode(true);
                            this.host.pagedView.reset();
                            this.host.pagedView.setAppsAndPage(model.getAppsByUsage(), 0);
                            this.host.allAppsMode = true;
                            this.host.checkAppsMenuItem(2000);
                            return;
                        }
                        return;
                    } else if (this.host.pagedView != null) {
                        this.host.pagedView.setAllAppsMode(false);
                        this.host.pagedView.reset();
                        // Pending apps are placed with setAppsByPosition rather than
                        // setAppsAndPage, again starting at page 0.
                        this.host.pagedView.setAppsByPosition(model.getPendingApps(), 0);
                        this.host.allAppsMode = false;
                        this.host.checkAppsMenuItem(2001);
                        return;
                    } else {
                        // Without a paged view only the flag and the check mark change.
                        this.host.allAppsMode = false;
                        this.host.checkAppsMenuItem(2001);
                        return;
                    }
                case 2002:
                    if (this.host.context != null) {
                        intent = new Intent();
                        intent.setClass(this.host.context, FolderEditActivity.class);
                        // The editor receives folder id -1 and an empty content list; request code
                        // 13 identifies the result back to the host activity.
                        intent.putExtra("key_folderinfo_id", -1L);
                        intent.putStringArrayListExtra("key_folderinfo_content", new ArrayList());
                        IntentUtils.startActivityForResultSafely((Activity) this.host.context, intent, 13);
                        // The tag host is marked only on the first folder creation; later taps see
                        // isTagHostSet already true.
                        if (!this.host.isTagHostSet()) {
                            this.host.markTagHostSet();
                        }
                        // Unlike the two mode entries, the folder entry is unchecked again after
                        // use.
                        this.host.uncheckAppsMenuItem(2002);
                        return;
                    }
                    return;
                case 2003:
                    intent = new Intent(this.host.context, HideAppActivity.class);
                    // Request code 1 tags the hide-apps screen's result.
                    IntentUtils.startActivityForResultSafely((Activity) this.host.context, intent, 1);
                    return;
                default:
                    return;
            }
        }
    }
}
