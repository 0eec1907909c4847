/*
 * Binds one batch of drawer content to the launcher callbacks in a fixed order: the apps field to
 * bindFolders, then folderList as an app list, then the shared folder-contents map. The sorted
 * flag decides whether folderList is bound as the whole app set or as an update.
 */
package com.evrotia.go.mini.launcher.data;

import android.os.SystemClock;
import android.util.Log;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

import java.util.ArrayList;

class BindAppsBatchTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    final ArrayList apps;
    final boolean sorted;
    final ArrayList folderList;
    final ArrayList folderMap;
    BindAppsBatchTask(LoaderTask owner, LauncherCallbacks callbacks, ArrayList apps, boolean sorted, ArrayList folderList, ArrayList folderMap) {
        this.owner = owner;
        this.callbacks = callbacks;
        this.apps = apps;
        this.sorted = sorted;
        this.folderList = folderList;
        this.folderMap = folderMap;
    }

    @Override
    public void run() {
        SystemClock.uptimeMillis();
        // Skipped, as the other bind tasks, when owner was stopped or the launcher changed since.
        LauncherCallbacks callbacks = owner.getCallbacksIfCurrent(this.callbacks);
        if (callbacks != null) {
            TraceLogger.begin("LauncherModel$loadAndBindAllApps$loadAllAppsByBatch$callbacks.bindFolders");
            callbacks.bindFolders(apps);
            // True hands folderList to bindAllApps; false passes the same list to bindAppsUpdated
            // instead.
            if (sorted) {
                callbacks.bindAllApps(folderList);
            } else {
                callbacks.bindAppsUpdated(folderList);
            }
            // This is the static LauncherModel.dbItemsById, the map that ItemAddTask,
            // ItemDeleteTask and FolderDeleteTask change, so the entries present when this runs
            // are what gets bound.
            callbacks.bindFolderContents(LauncherModel.dbItemsById);
            TraceLogger
                    .end("LauncherModel$loadAndBindAllApps$loadAllAppsByBatch$callbacks.bindFolders");
        } else {
            Log.i("Launcher.Model", "not binding apps: no Launcher activity");
        }
    }
}
