package com.evrotia.go.mini.launcher.drag;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Runs the drags of the home screen: it makes the view that follows the finger, tells the drop
 * targets where the drag is, hands the item to the target under the finger on release, and tells
 * the source how the drop went. The drag layer is the one that does it, since it sees every touch.
 */
public interface DragController {

    /**
     * The item moves from where it was (workspace, folder, screen-edit cards).
     */
    int DRAG_ACTION_MOVE = 0;

    /**
     * The item is copied, its source keeps it (the drawer).
     */
    int DRAG_ACTION_COPY = 1;

    /**
     * Hears when drags start and end (the drop target buttons and their bar).
     */
    interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    /**
     * Readies the view for its picture: no pressed or focused look.
     */
    void prepareDrag(View v);

    /**
     * Drags a copy of the view's item (its tag).
     */
    void startDrag(View v, DragSource source);

    void startDrag(View v, DragSource source, Object dragInfo, int dragAction, float scale);

    /**
     * Sets the span and the paint of the next bitmap drag.
     */
    void startDragBitmap(int spanX, int spanY, Bitmap b, Paint paint);

    /**
     * Starts a drag of the bitmap from where the view shows it; the bitmap is copied.
     */
    void animateBitmapToDrag(View v, Bitmap b, DragSource source, Object dragInfo, int dragAction,
            Rect dragRegion, float scale);

    /**
     * Turned off, no drag starts until the next touch goes down.
     */
    void setDragEnabled(boolean enabled);

    boolean isDragInProgress();

    void cancelDrag();

    void addDropTarget(DropTarget target);

    void removeDropTarget(DropTarget target);

    void addDragListener(DragListener listener);
}
