package com.evrotia.go.mini.launcher.drag;

/**
 * One running drag as the drop targets see it.
 */
public class DragObject {

    /**
     * The touch point in drag layer coordinates.
     */
    public int x;
    public int y;

    /**
     * Where the touch lies inside the drag view, so that x - xOffset is the view's left edge.
     */
    public int xOffset;
    public int yOffset;

    /**
     * What is dragged (an ItemInfo, or the tag of a screen-edit card) and where it comes from.
     */
    public Object dragInfo;
    public DragSource dragSource;

    /**
     * The view that follows the finger.
     */
    public DragView dragView;

    /**
     * Set when the finger is lifted, before the target hears of the drop.
     */
    public boolean dropped;
}
