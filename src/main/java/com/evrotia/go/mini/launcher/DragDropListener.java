/*
 * Timer callback for a workspace drag. When the hover delay expires it snaps the drag point to the
 * nearest cell of the workspace's drop layout and records that cell as the last hover position. It
 * then asks the layout for a drop cell and draws the drop outline. The cell, span, view, bitmap
 * and bounds are captured at construction, while the drag point and drop cell are read from and
 * written back to Workspace fields.
 */
package com.evrotia.go.mini.launcher;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

class DragDropListener implements TimerListener {
    int cellX;
    int cellY;
    float[] dragOffset;
    Bitmap dragBitmap;
    Rect bounds;
    int spanX;
    int spanY;
    View view;
    Point visualCenter;
    final Workspace workspace;

    public DragDropListener(Workspace workspace, float[] textPos, int x, int y, int spanX, int spanY,
            View view, Point visualCenter, Rect r, Bitmap b) {
        this.workspace = workspace;
        this.dragOffset = textPos;
        this.cellX = x;
        this.cellY = y;
        this.spanX = spanX;
        this.spanY = spanY;
        this.view = view;
        this.visualCenter = visualCenter;
        this.bounds = r;
        this.dragBitmap = b;
    }

    public void onTimerFinished(DelayedTrigger timer) {
        CellLayout enter = this.workspace.dropLayout;
        // With no drop layout it only calls getCurrentLayout, discarding the result, and returns.
        if (enter == null) {
            this.workspace.getCurrentLayout();
            return;
        }
        // The current dropCell array is passed in, and the returned array replaces it; its two
        // entries become lastHoverX and lastHoverY.
        this.workspace.dropCell = enter.findNearestCell((int) this.workspace.dragPoint[0],
                (int) this.workspace.dragPoint[1], this.spanX, this.spanY, this.workspace.dropCell, true);
        this.workspace.lastHoverX = this.workspace.dropCell[0];
        this.workspace.lastHoverY = this.workspace.dropCell[1];
        int[] result = new int[2];
        // Once the timer has fired, the hover is no longer pending.
        this.workspace.hoverPending = false;
        this.workspace.dropCell = enter.findDropCell((int) this.workspace.dragPoint[0],
                (int) this.workspace.dragPoint[1], this.cellX, this.cellY, this.spanX, this.spanY, this.view,
                this.workspace.dropCell, result, 0);
        Log.e("devuser", "mDragViewVisualCenter = " + this.workspace.dragPoint[0] + " "
                + this.workspace.dragPoint[1]);
        // Both coordinates non-negative means a cell was found, which switches drag mode to 3; a
        // negative coordinate clears the layout's drop highlight instead.
        if (this.workspace.dropCell[0] >= 0 && this.workspace.dropCell[1] >= 0) {
            this.workspace.setDragMode(3);
        } else {
            enter.resetDropHighlight();
        }
        if (enter == null) {
            return;
        }
        boolean droppable = false;
        // Droppable is true only when dropCell is non-null and both entries are at least 0, so a
        // result such as {-1, 2} draws a non-droppable outline.
        if (!(this.workspace.dropCell == null || this.workspace.dropCell[0] < 0 || this.workspace.dropCell[1] < 0)) {
            droppable = true;
        }
        enter.showDropOutline(this.view, this.dragBitmap, (int) this.workspace.dragPoint[0],
                (int) this.workspace.dragPoint[1], this.spanX, this.spanY, this.visualCenter, this.bounds, droppable,
                this.workspace.dropCell);
    }
}
