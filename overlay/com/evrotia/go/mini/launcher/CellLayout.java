package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One grid page of the workspace or the dock: cellCountX by cellCountY cells that the items fill
 * at their cell and span. The items are children of its one CellLayoutChildren.
 */
public class CellLayout extends ViewGroup {

    /**
     * The theme colour of selections and drop highlights.
     */
    private static int highlightColor = 0xFF33B5E5;

    public static void setHighlightColor(int color) {
        highlightColor = color;
    }

    public static void setSelectionColor(int color) {
        highlightColor = color;
    }

    public static int getHighlightColor() {
        return highlightColor;
    }

    private int cellCountX = 4;
    private int cellCountY = 4;
    private int cellWidth;
    private int cellHeight;
    private boolean dragOverlapping;
    private final CellLayoutChildren children;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        children = new CellLayoutChildren(context);
        addView(children);
    }

    public void setGridSize(int x, int y) {
        cellCountX = x;
        cellCountY = y;
        requestLayout();
    }

    public int getCountX() {
        return cellCountX;
    }

    public int getCountY() {
        return cellCountY;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public CellLayoutChildren getChildren() {
        return children;
    }

    public CellLayoutChildren getChildrenLayout() {
        return children;
    }

    /**
     * Adds an item view at its layout params' cell; false when that area is outside the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params) {
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > cellCountX
                || params.cellY + params.cellVSpan > cellCountY) {
            return false;
        }
        if (childId != -1) {
            child.setId(childId);
        }
        children.addView(child, index, params);
        return true;
    }

    public void removeItemView(View view) {
        children.removeView(view);
    }

    public void removeAllItems() {
        children.removeAllViews();
    }

    /**
     * The item view covering the cell, or null.
     */
    public View getChildAt(int x, int y) {
        int count = children.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY
                    && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    public boolean isOccupied(int x, int y) {
        return getChildAt(x, y) != null;
    }

    public boolean isCellOccupied(int x, int y) {
        return isOccupied(x, y);
    }

    /**
     * Which cells the items cover.
     */
    public boolean[][] getOccupied() {
        boolean[][] occupied = new boolean[cellCountX][cellCountY];
        int count = children.getChildCount();
        for (int i = 0; i < count; i++) {
            LayoutParams lp = (LayoutParams) children.getChildAt(i).getLayoutParams();
            for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < cellCountX; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < cellCountY; y++) {
                    if (x >= 0 && y >= 0) {
                        occupied[x][y] = true;
                    }
                }
            }
        }
        return occupied;
    }

    /**
     * The first free area of the span, row by row, into out; false when none.
     */
    public boolean findCellForSpan(int[] out, int spanX, int spanY) {
        return findVacantCell(out, spanX, spanY, cellCountX, cellCountY, getOccupied());
    }

    public static boolean findVacantCell(int[] out, int spanX, int spanY, int xCount, int yCount,
            boolean[][] occupied) {
        for (int y = 0; y + spanY <= yCount; y++) {
            for (int x = 0; x + spanX <= xCount; x++) {
                boolean free = true;
                for (int i = x; i < x + spanX && free; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        if (occupied[i][j]) {
                            free = false;
                            break;
                        }
                    }
                }
                if (free) {
                    out[0] = x;
                    out[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while a dragged item hovers over this page (the dock draws its edge glow then).
     */
    public boolean isDragOverlapping() {
        return dragOverlapping;
    }

    public void setDragOverlapping(boolean overlapping) {
        if (dragOverlapping != overlapping) {
            dragOverlapping = overlapping;
            invalidate();
        }
    }

    /**
     * After a feedback animation on the page (moved or scaled), the page stands as laid out
     * again.
     */
    public void finishAnimation() {
        setTranslationX(0f);
        setTranslationY(0f);
        setScaleX(1f);
        setScaleY(1f);
        invalidate();
    }

    /**
     * The cell under the point of this layout, or {-1, -1} outside the grid.
     */
    public int[] pointToCell(int x, int y) {
        int cellX = cellWidth > 0 ? (x - getPaddingLeft()) / cellWidth : -1;
        int cellY = cellHeight > 0 ? (y - getPaddingTop()) / cellHeight : -1;
        if (x < getPaddingLeft() || y < getPaddingTop() || cellX >= cellCountX
                || cellY >= cellCountY) {
            return new int[] {-1, -1};
        }
        return new int[] {cellX, cellY};
    }

    private int tapCellX = -1;
    private int tapCellY = -1;

    /**
     * On a workspace page, a tap on a free cell clicks this layout with that cell as its tag
     * (CellPosition); the launcher, its click listener, opens the add menu there. A swipe takes
     * the touch away (cancel) first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!(getParent() instanceof Workspace)) {
            return super.onTouchEvent(ev);
        }
        int[] cell = pointToCell((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapCellX = cell[0];
                tapCellY = cell[1];
                break;
            case MotionEvent.ACTION_UP:
                if (cell[0] >= 0 && cell[0] == tapCellX && cell[1] == tapCellY
                        && !isOccupied(cell[0], cell[1])) {
                    Workspace workspace = (Workspace) getParent();
                    setTag(new CellPosition(workspace.indexOfChild(this), cell[0], cell[1]));
                    performClick();
                }
                tapCellX = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapCellX = -1;
                break;
        }
        return true;
    }

    /**
     * The cell's top-left corner in this layout's coordinates.
     */
    public void cellToPoint(int cellX, int cellY, int[] result) {
        result[0] = getPaddingLeft() + cellX * cellWidth;
        result[1] = getPaddingTop() + cellY * cellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / Math.max(1, cellCountX);
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / Math.max(1, cellCountY);
        children.setCellDimensions(cellWidth, cellHeight);
        children.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        children.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
                b - t - getPaddingBottom());
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        children.setDrawingCacheEnabled(enabled);
    }

    /**
     * Public for the screen editor, which draws a page itself while it zooms it (screen edit).
     */
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    /**
     * Where an item sits: its cell and span, the cell it had before a move (oldCellX/Y), and the
     * pixel position x, y the layout computed for it.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int oldCellX;
        public int oldCellY;
        public int cellHSpan;
        public int cellVSpan;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.oldCellX = cellX;
            this.oldCellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        void setup(int cellWidth, int cellHeight) {
            width = cellHSpan * cellWidth - leftMargin - rightMargin;
            height = cellVSpan * cellHeight - topMargin - bottomMargin;
            x = cellX * cellWidth + leftMargin;
            y = cellY * cellHeight + topMargin;
        }
    }
}
