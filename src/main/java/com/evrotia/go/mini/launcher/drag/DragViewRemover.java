/*
 * Removes the given DragView from the DragLayer it references, packaged as a Runnable.
 */
package com.evrotia.go.mini.launcher.drag;

/**
 * 移走拖动景象
 */
class DragViewRemover implements Runnable {

    final DragView dragView;

    DragViewRemover(DragView view) {
        dragView = view;
    }

    @Override
    public void run() {
        dragView.dragLayer.removeView(dragView);
    }
}
