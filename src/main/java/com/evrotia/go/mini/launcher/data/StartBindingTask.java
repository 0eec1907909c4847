/*
 * Tells the launcher callbacks that workspace binding is starting, but only if the loader still
 * treats those callbacks as current, between trace markers named for startBinding.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

class StartBindingTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    StartBindingTask(LoaderTask owner, LauncherCallbacks callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;

    }

    @Override
    public void run() {
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.startBinding");
        LauncherCallbacks cb = owner.getCallbacksIfCurrent(callbacks);
        if (cb != null) {
            cb.startBinding();
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.startBinding");
    }

}
