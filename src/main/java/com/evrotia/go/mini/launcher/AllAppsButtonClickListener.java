/*
 * Click handler that forwards every click on its view to the launcher's all-apps toggle, ignoring
 * which view was clicked.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class AllAppsButtonClickListener implements View.OnClickListener{
    final Launcher launcher;

    AllAppsButtonClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
    	launcher.toggleAllApps();
    }
}
