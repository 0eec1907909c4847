/*
 * Refreshes the apps view's pages, then passes the changed app list to it along with the tab host;
 * appsViewPage must be non-null when this runs.
 */
package com.evrotia.go.mini.launcher;

import java.util.ArrayList;

class BindAppsListTask implements Runnable {
    final Launcher launcher;
    final ArrayList apps;

    BindAppsListTask(Launcher launcher, ArrayList list) {
        this.launcher = launcher;
        apps = list;
    }

    public void run() {
    	this.launcher.appsViewPage.refreshPages();
    	this.launcher.appsViewPage.onAppsChanged(apps, true, this.launcher.appsTabHost);
    }
}
