package com.evrotia.go.mini.launcher.searchdrag;

import com.evrotia.go.mini.launcher.drag.DragObject;

/**
 * End of the delete target's hover animation: the target may start another, and while the drag
 * goes on the item comes back whole under the finger. A drag from the drawer shows the plain
 * icon again.
 */
class DragFinishRunnable implements Runnable {
    final DeleteDropTarget target;
    final boolean fromAppsCustomize;
    final DragObject dragObject;

    DragFinishRunnable(DeleteDropTarget target, boolean fromAppsCustomize, DragObject dragObject) {
        this.target = target;
        this.fromAppsCustomize = fromAppsCustomize;
        this.dragObject = dragObject;
    }

    @Override
    public void run() {
        target.dragAnimating = false;
        if (!dragObject.dropped) {
            dragObject.dragView.setTranslationX(0f);
            dragObject.dragView.setTranslationY(0f);
            dragObject.dragView.setAlpha(1f);
        }
        if (fromAppsCustomize) {
            target.resetIconStyle();
        }
    }
}
