package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An app page of the drawer: a grid of cellCountX by cellCountY cells inside the padding. The
 * cells have the size set by setCellSize, or, when that is 0, share the space inside the padding
 * evenly. The grid is centred horizontally; its items live in one PagedViewCellLayoutChildren.
 */
public class PagedViewCellLayout extends ViewGroup {
    private final PagedViewCellLayoutChildren children;
    private int cellCountX;
    private int cellCountY;
    private int fixedCellWidth;
    private int fixedCellHeight;
    private int cellWidth;
    private int cellHeight;

    public PagedViewCellLayout(Context context) {
        super(context);
        children = new PagedViewCellLayoutChildren(context);
        addView(children);
    }

    public void setCellSize(int width, int height) {
        fixedCellWidth = width;
        fixedCellHeight = height;
        requestLayout();
    }

    public void setCellCount(int x, int y) {
        cellCountX = x;
        cellCountY = y;
        requestLayout();
    }

    public PagedViewCellLayoutChildren getChildrenContainer() {
        return children;
    }

    /**
     * The width the grid needs: the padding plus the cells.
     */
    public int getMinimumLayoutWidth() {
        return getPaddingLeft() + getPaddingRight() + cellCountX * cellWidth;
    }

    /**
     * Where the grid starts inside this layout, moved by the given offsets.
     */
    public int[] getPaneOffset(int offsetX, int offsetY) {
        return new int[] {
                getGridLeft() + offsetX, getPaddingTop() + offsetY
        };
    }

    public int getCellWidth(int span) {
        return span * cellWidth;
    }

    public int getCellHeight(int span) {
        return span * cellHeight;
    }

    public void removeAllViewsOnPage() {
        children.removeAllViews();
    }

    /**
     * Adds the view in its cells, with childId as its id. A missing view, or one whose cells lie
     * outside the grid, is not added.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp) {
        if (child == null || lp.cellX < 0 || lp.cellY < 0
                || lp.cellX + lp.cellHSpan > cellCountX || lp.cellY + lp.cellVSpan > cellCountY) {
            return false;
        }
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        child.setId(childId);
        children.addView(child, index, lp);
        return true;
    }

    /**
     * Lays the items out again after a batch of them was added.
     */
    public void finishLayout() {
        children.requestLayout();
        invalidate();
    }

    /**
     * The cells are sized again for the new size at the next measure.
     */
    public void refreshCells() {
        requestLayout();
    }

    private void computeCellSize(int width, int height) {
        int spaceX = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int spaceY = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        cellWidth = fixedCellWidth > 0 ? fixedCellWidth
                : (cellCountX > 0 ? spaceX / cellCountX : 0);
        cellHeight = fixedCellHeight > 0 ? fixedCellHeight
                : (cellCountY > 0 ? spaceY / cellCountY : 0);
    }

    private int getGridLeft() {
        int space = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + Math.max(0, (space - cellCountX * cellWidth) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        computeCellSize(width, height);
        if (widthMode != MeasureSpec.EXACTLY) {
            width = Math.min(width, getMinimumLayoutWidth());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = Math.min(height,
                    getPaddingTop() + getPaddingBottom() + cellCountY * cellHeight);
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        children.setCellDimensions(cellWidth, cellHeight);
        children.measure(MeasureSpec.makeMeasureSpec(cellCountX * cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellCountY * cellHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getGridLeft();
        int top = getPaddingTop();
        children.layout(left, top, left + children.getMeasuredWidth(),
                top + children.getMeasuredHeight());
    }

    /**
     * The cell an item takes and how many cells it spans.
     */
    public static class LayoutParams extends CellLayout.LayoutParams {

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(cellX, cellY, spanX, spanY);
        }
    }
}
