/*
 * Fills the apps view once loading has produced an app list, wrapped in trace markers. When the
 * launcher has a plugin tab the full list is shown directly. Otherwise the data model's plugin
 * list is filtered and shown; if nothing remains, the tabs are merged, the first page and the APPS
 * tab are selected, and the full list is shown instead.
 */
package com.evrotia.go.mini.launcher;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

import java.util.ArrayList;

class BindAllAppsTask implements Runnable {
    final Launcher launcher;
    final ArrayList apps;

    BindAllAppsTask(Launcher launcher, ArrayList list) {
        this.launcher = launcher;
        apps = list;
    }

    public void run() {
        TraceLogger.begin("Launcher$bindAllApplications$run");
        // Nothing is bound while the apps view does not exist, but both trace end markers are
        // still written.
        if (this.launcher.appsViewPage != null) {
            if (this.launcher.hasPluginTab()) {
            	this.launcher.appsViewPage.setItems(apps);
            } else {
            	ArrayList pluginList = this.launcher.getDataModel().getPluginList();
                ArrayList pluginInfo = this.launcher.appsViewPage.filterPlugins(pluginList);
                if (pluginInfo != null && !pluginInfo.isEmpty()) {
                	this.launcher.appsViewPage.setItems(pluginInfo);
                } else {
                    // nothing left to show in the plugin list, fall back to the apps tab
                	this.launcher.appsTabHost.setMergedTabs(true);
                	this.launcher.appsViewPage.selectPage(0);
                	this.launcher.appsViewPage.bindTab(
                			this.launcher.appsTabHost.getTab("APPS"), true);
                	this.launcher.appsTabHost.setCurrentTabByTag("APPS");
                	this.launcher.appsViewPage.setItems(apps);
                }
            }
            // Runs after whichever setItems branch was taken.
            this.launcher.appsViewPage.onBindCompleted();
        }
        TraceLogger.end("Launcher$bindAllApplications$run");
        TraceLogger.end("******Stop Loading");
    }
}
