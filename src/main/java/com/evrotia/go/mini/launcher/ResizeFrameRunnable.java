/*
 * Runnable that, when run, refreshes the widget resize frame by calling refreshFrame with true.
 */
package com.evrotia.go.mini.launcher;

/**
 * 刷新小部件调整框的任务
 */
class ResizeFrameRunnable implements Runnable {
    final AppWidgetResizeFrame frame;

    ResizeFrameRunnable(AppWidgetResizeFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.refreshFrame(true);
    }
}
