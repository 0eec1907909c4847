/*
 * Handles clicks in the edit dialog's more-menu: it always closes the menu first, then acts on the
 * entry's id. The component it acts on is read from target.pendingComponent, which the dialog's
 * menu buttons set before the menu is shown.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.view.View;

import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;
import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * Entries of the edit dialog's menu: 1002 opens the app's details, 1000 its Google Play page.
 */
class EditMenuCallback implements DiyContextMenuListener {
    final EditDropTarget target;

    EditMenuCallback(EditDropTarget target) {
        this.target = target;
    }

    @Override
    public void onItemClick(View v, DiyContextMenuEntry entry) {
        target.dismissMoreMenu();
        // With no entry or no component chosen, the click only closes the menu.
        if (entry == null || target.pendingComponent == null) {
            return;
        }
        switch (entry.getId()) {
            case 1000:
                IntentUtils.openMarketApp(target.getContext(),
                        target.pendingComponent.getPackageName());
                break;
            case 1002:
                IntentUtils.openAppDetails(target.getContext(), target.pendingComponent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View v, DiyContextMenuEntry entry) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
