/*
 * Opens the host's more menu on every click, regardless of which view was clicked.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost host;

    TabClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.showMoreMenu();
    }
}
