package com.evrotia.go.mini.launcher.searchdrag;

import android.view.View;

import com.evrotia.go.mini.launcher.data.ItemInfo;

/**
 * Menu button of the edit dialog for a shortcut: shows the app info / Google Play menu for the
 * shortcut's app.
 */
class ShortcutMenuListener implements View.OnClickListener {
    final EditDropTarget target;
    final ItemInfo item;

    ShortcutMenuListener(EditDropTarget target, ItemInfo item) {
        this.target = target;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        target.pendingComponent = target.getComponentOf(item);
        target.showMoreMenu();
    }
}
