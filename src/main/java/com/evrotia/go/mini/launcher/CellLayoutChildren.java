/*
 * Places the item views of one CellLayout over their cells. The CellLayout calls setCellDimensions
 * before measuring this view, then onMeasure turns each child's cell and span into pixel size and
 * position, and onLayout places the child there.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The item views of one CellLayout, each laid out over the cells of its CellLayout.LayoutParams.
 */
public class CellLayoutChildren extends ViewGroup {
    private int cellWidth;
    private int cellHeight;

    public CellLayoutChildren(Context context) {
        super(context);
    }

    void setCellDimensions(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Fills width, height, x and y from the cell size; e.g. cellWidth 100, cellX 1, span
            // 2, no margins gives x 100, width 200. onLayout reads these, so it relies on this
            // measure pass.
            lp.setup(cellWidth, cellHeight);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are still measured but not placed.
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converted params cover one cell, at cell 0, 0.
        return new CellLayout.LayoutParams(p);
    }
}
