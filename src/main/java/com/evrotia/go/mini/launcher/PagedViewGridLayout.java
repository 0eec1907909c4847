package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.widget.GridLayout;

/**
 * A widget page: cellCountX columns by cellCountY rows of widget slots.
 */
public class PagedViewGridLayout extends GridLayout {
    private final int cellCountX;
    private final int cellCountY;

    public PagedViewGridLayout(Context context, int cellCountX, int cellCountY) {
        super(context);
        this.cellCountX = cellCountX;
        this.cellCountY = cellCountY;
        setColumnCount(cellCountX);
        setRowCount(cellCountY);
    }

    int computeColumnCount() {
        return cellCountX;
    }

    /**
     * Lays the slots out again after a batch of them changed.
     */
    void finishLayout() {
        requestLayout();
        invalidate();
    }

    /**
     * Fits the grid to a new size.
     */
    void refreshCells() {
        setColumnCount(computeColumnCount());
        requestLayout();
    }
}
