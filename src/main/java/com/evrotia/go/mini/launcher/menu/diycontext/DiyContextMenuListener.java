/*
 * Callbacks for taps on menu entries; the long-click result goes back to the ListView as whether
 * the press was consumed.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

import android.view.View;

public interface DiyContextMenuListener {
    void onItemClick(View v, DiyContextMenuEntry menuEntry);

    boolean onItemLongClick(View v, DiyContextMenuEntry menuEntry);
}
