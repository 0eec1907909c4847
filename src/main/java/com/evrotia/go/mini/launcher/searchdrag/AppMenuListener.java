package com.evrotia.go.mini.launcher.searchdrag;

import android.view.View;

/**
 * Menu button of the edit dialog for a drawer app: shows the app info / Google Play menu for the
 * app the dialog edits.
 */
class AppMenuListener implements View.OnClickListener {
    final EditDropTarget target;

    AppMenuListener(EditDropTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.showMoreMenu();
    }
}
