/*
 * Runnable that either hides the apps tab host and shows the workspace with the home view ready,
 * or restores the apps tabs, depending on the show flag.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class ShowHideTask implements Runnable {
    final Launcher launcher;
    final boolean show;

    ShowHideTask(Launcher launcher, boolean show) {
        this.launcher = launcher;
        this.show = show;
    }

    public void run() {
        if (show) {
        	launcher.appsTabHost.setVisibility(View.GONE);           
            launcher.homeView.setReady(true);
            launcher.setWorkspaceShown(true);
        } else {
            launcher.restoreAppsTabs();
        }
    }
}
