/*
 * Forwards a ListView long press to the menu's listener with the entry from the row's tag and
 * returns its answer, which tells the ListView whether the press was consumed.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

import android.view.View;
import android.widget.AdapterView;

class MenuItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DiyContextMenu menu;

    MenuItemLongClickListener(final DiyContextMenu context) {
        menu = context;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        return menu.listener.onItemLongClick(v, (DiyContextMenuEntry) v.getTag());
    }
}
