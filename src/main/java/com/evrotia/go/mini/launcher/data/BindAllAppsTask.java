/*
 * Hands the full app list to the launcher callbacks on whichever thread runs it, between a
 * matching pair of trace markers.
 */
package com.evrotia.go.mini.launcher.data;

import android.os.SystemClock;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

import java.util.ArrayList;

class BindAllAppsTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    final ArrayList apps;
    BindAllAppsTask(LoaderTask owner, LauncherCallbacks callbacks, ArrayList apps) {
        this.owner = owner;
        this.callbacks = callbacks;
        this.apps = apps;
    }

    @Override
    public void run() {
        TraceLogger.begin("LauncherModel$loadAndBindAllApps$onlyBindAllApps$callbacks");
        SystemClock.uptimeMillis();
        // getCallbacksIfCurrent gives null once these callbacks are no longer the loader's current
        // ones; the list is then dropped, and only the trace ends.
        LauncherCallbacks cb = owner.getCallbacksIfCurrent(callbacks);
        if (cb != null) {
            cb.bindAllApps(apps);
        }
        TraceLogger.end("LauncherModel$loadAndBindAllApps$onlyBindAllApps$callbacks");
    }
}
