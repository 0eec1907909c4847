package com.evrotia.go.mini.launcher;

import com.evrotia.go.mini.launcher.data.ItemInfo;

/**
 * A cell of a workspace page: the tag of the view standing for an empty cell that was tapped,
 * where a new item is to be placed.
 */
public class CellPosition {
    public int screen;
    public int cellX;
    public int cellY;
    /**
     * The item dragged from this cell (Workspace.dragInfo), or null.
     */
    public ItemInfo item;

    public CellPosition(int screen, int cellX, int cellY) {
        this.screen = screen;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public String toString() {
        return "CellPosition(screen=" + screen + ", cellX=" + cellX + ", cellY=" + cellY + ")";
    }
}
