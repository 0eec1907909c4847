package com.evrotia.go.mini.launcher.drag;

import android.view.View;

/**
 * Where a drag starts: the workspace, the drawer, an open folder or the screen-edit view.
 */
public interface DragSource {

    /**
     * The drag has ended. target is the drop target the item was dropped on, or the drag layer
     * when it fell on none; success tells whether that target took the item.
     */
    void onDropCompleted(View target, DragObject d, boolean success);
}
