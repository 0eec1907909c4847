package com.evrotia.go.mini.launcher.drag;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 拖拽停靠目标对象
 */
public interface DropTarget {

    /**
     * These methods share View's signatures, so a View subclass that implements this interface
     * already provides getLocationInWindow, getHitRect, getLeft and getTop.
     */
    void getLocationInWindow(int[] location);

    /**
     * 拖拽进入时回调
     *
     * @param dragObject the drag object
     */
    void onDragEnter(DragObject dragObject);

    /**
     * 拖拽拖动离开时回调
     *
     * @param dragObject the drag object
     */
    void onDragExit(DragObject dragObject);

    void onDragOver(DragObject d, int x, int y, PointF pointF);

    /**
     * Whether the target takes the dropped item; only then does onDrop follow.
     */
    boolean acceptDrop(DragObject req);

    void onDrop(DragObject d);

    boolean isDropEnabled();

    /**
     * Another target to take the drag in this one's place, or null for this one.
     */
    DropTarget getDropTargetDelegate(DragObject req);

    void getHitRect(Rect rect);

    /**
     * 获取左坐标
     */
    int getLeft();

    /**
     * 获取上坐标
     */
    int getTop();
}
