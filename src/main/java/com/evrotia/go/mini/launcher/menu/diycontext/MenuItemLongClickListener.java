package com.evrotia.go.mini.launcher.menu.diycontext;

import android.view.View;

class MenuItemLongClickListener implements View.OnLongClickListener {

    final DiyContextMenu menu;

    MenuItemLongClickListener(final DiyContextMenu context) {
        menu = context;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the listener's result, which tells Android whether the long press was consumed.
        return menu.listener.onItemLongClick(v, (DiyContextMenuEntry) v.getTag());
    }
}
