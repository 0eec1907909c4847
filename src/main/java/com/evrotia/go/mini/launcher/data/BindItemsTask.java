/*
 * Binds a slice of a shared workspace item list to the launcher callbacks, so a long list can be
 * bound over several tasks.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

import java.util.ArrayList;

class BindItemsTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    final ArrayList items;
    final int start;
    final int count;

    BindItemsTask(LoaderTask owner, LauncherCallbacks callbacks, ArrayList items, int start, int count) {
        this.owner = owner;
        this.callbacks = callbacks;
        this.items = items;
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.bindItems");
        LauncherCallbacks cb = owner.getCallbacksIfCurrent(callbacks);
        if (cb != null) {
            // The range is passed as start and end: start 20 with count 10 passes 20 and 30.
            cb.bindItemsRange(items, start, start + count);
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.bindItems");
    }
}
