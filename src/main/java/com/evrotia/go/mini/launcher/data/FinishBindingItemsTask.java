/*
 * Tells the launcher callbacks that workspace item binding has finished, between trace markers,
 * and skips the call when those callbacks are no longer the loader's current ones.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

class FinishBindingItemsTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    FinishBindingItemsTask(LoaderTask owner, LauncherCallbacks callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.finishBindingItems");
        LauncherCallbacks cb = owner.getCallbacksIfCurrent(callbacks);
        if (cb != null) {
            cb.finishBindingItems();
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.finishBindingItems");
    }
}
