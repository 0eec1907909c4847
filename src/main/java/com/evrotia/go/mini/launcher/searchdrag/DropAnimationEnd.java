package com.evrotia.go.mini.launcher.searchdrag;

import com.evrotia.go.mini.launcher.drag.DragObject;

/**
 * End of the fly-to-trash animation: the dropped item is deleted. Only the latest one is pending;
 * clearPending deletes its item at once, so that each dropped item is deleted exactly once.
 */
class DropAnimationEnd implements Runnable {
    private static DropAnimationEnd pending;

    final DeleteDropTarget target;
    final DragObject dragObject;

    DropAnimationEnd(DeleteDropTarget target, DragObject dragObject) {
        this.target = target;
        this.dragObject = dragObject;
        pending = this;
    }

    static void clearPending() {
        DropAnimationEnd end = pending;
        pending = null;
        if (end != null) {
            end.target.completeDelete(end.dragObject);
        }
    }

    @Override
    public void run() {
        if (pending == this) {
            pending = null;
            target.completeDelete(dragObject);
        }
    }
}
