/*
 * Handles taps in the widgets menu. It dismisses the menu first, then for entry 2001 shows the
 * host's shortcut helper; a null entry or any other id does nothing more.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;

class WidgetMenuActionHandler implements DiyContextMenuListener {
    final AppsCustomizeTabHost host;

    WidgetMenuActionHandler(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(View anchor, DiyContextMenuEntry entry) {
        // Long presses are not consumed.
        return false;
    }

    @Override
    public void onItemClick(View view, DiyContextMenuEntry entry) {
        this.host.dismissWidgetsMenu();
        if (entry != null) {
            int id = entry.getId();
            ((Launcher) this.host.context).getModel();
            switch (id) {
                case 2001:
                    this.host.shortcutHelper.show();
                    return;
                default:
                    return;
            }
        }
    }
}
