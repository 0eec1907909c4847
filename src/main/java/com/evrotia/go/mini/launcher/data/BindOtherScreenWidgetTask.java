/*
 * Binds one widget from a workspace screen other than the current one. Apart from its trace label,
 * it works like BindCurrentScreenWidgetTask.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

class BindOtherScreenWidgetTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    final GoWidgetInfo widget;
    BindOtherScreenWidgetTask(LoaderTask owner, LauncherCallbacks callbacks, GoWidgetInfo widget) {
        this.owner = owner;
        this.callbacks = callbacks;
        this.widget = widget;
    }

    @Override
    public void run() {
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.bindGoWidget(other screen)");
        // If the callbacks are no longer current, nothing is bound and only the trace markers run.
        LauncherCallbacks cb = owner.getCallbacksIfCurrent(callbacks);
        if (cb != null) {
            cb.bindGoWidget(widget);
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.bindGoWidget(other screen)");
    }
}
