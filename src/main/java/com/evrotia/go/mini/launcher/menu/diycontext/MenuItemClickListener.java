/*
 * Forwards a ListView tap to the menu's listener, using the entry that DiyContextMenuAdapter
 * stored in the row's tag; taps are dropped while no listener is set.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final DiyContextMenu menu;

    MenuItemClickListener(final DiyContextMenu context) {
        menu = context;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (menu.listener != null) {
            menu.listener.onItemClick(view, (DiyContextMenuEntry) view.getTag());
        }
    }
}
