/*
 * Binds one widget on the current workspace screen through the launcher callbacks. Apart from its
 * trace label, it matches BindOtherScreenWidgetTask, so traces can tell the two passes apart.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

class BindCurrentScreenWidgetTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    final GoWidgetInfo widget;
    BindCurrentScreenWidgetTask(LoaderTask owner, LauncherCallbacks callbacks, GoWidgetInfo widget) {
        this.owner = owner;
        this.callbacks = callbacks;
        this.widget = widget;
    }

    @Override
    public void run() {
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.bindGoWidget(current screen)");
        // A null result means the callbacks went stale, and the widget is skipped.
        LauncherCallbacks cb = owner.getCallbacksIfCurrent(callbacks);
        if (cb != null) {
            cb.bindGoWidget(widget);
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.bindGoWidget(current screen)");
    }
}
