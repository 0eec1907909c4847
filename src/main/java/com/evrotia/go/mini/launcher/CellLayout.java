package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.folder.FolderRingRenderer;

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
            markCells(occupied, children.getChildAt(i), true);
        }
        return occupied;
    }

    /**
     * Sets the cells of the grid that the child's area covers to value.
     */
    private void markCells(boolean[][] occupied, View child, boolean value) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        for (int x = Math.max(0, lp.cellX); x < lp.cellX + lp.cellHSpan && x < cellCountX; x++) {
            for (int y = Math.max(0, lp.cellY); y < lp.cellY + lp.cellVSpan && y < cellCountY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    /**
     * The first free area of the span, row by row, into out; false when none.
     */
    public boolean findCellForSpan(int[] out, int spanX, int spanY) {
        return findVacantCell(out, spanX, spanY, cellCountX, cellCountY, getOccupied());
    }

    /**
     * The item a drag brings to this page; the cells its own view covers count as free when a
     * place for it is sought.
     */
    private ItemInfo dragItem;

    public void markDragItem(ItemInfo item) {
        dragItem = item;
    }

    /**
     * Whether a free area of the span is on this page, the marked drag item's cells counting as
     * free; cell, when given, receives the area.
     */
    public boolean isAreaAvailable(int[] cell, int spanX, int spanY) {
        boolean[][] occupied = getOccupied();
        int count = children.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = children.getChildAt(i);
            if (dragItem != null && child.getTag() == dragItem) {
                markCells(occupied, child, false);
            }
        }
        return findVacantCell(cell != null ? cell : new int[2], spanX, spanY, cellCountX,
                cellCountY, occupied);
    }

    public static boolean findVacantCell(int[] out, int spanX, int spanY, int xCount, int yCount,
            boolean[][] occupied) {
        for (int y = 0; y + spanY <= yCount; y++) {
            for (int x = 0; x + spanX <= xCount; x++) {
                if (isAreaVacant(x, y, spanX, spanY, xCount, yCount, occupied)) {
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

    // ---- Home screen: tap on an empty cell, feedback animation ----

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

    // ---- Drag and drop ----

    /**
     * The outline of the dragged item over the cells it would drop on, and the ring over an icon
     * it would make a folder with; both drawn above the items.
     */
    private Bitmap dropOutline;
    private final Rect dropOutlineRect = new Rect();
    private final Paint dropOutlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FolderRingRenderer folderRing;
    private final int[] tmpCell = new int[2];

    /**
     * The cell nearest to the pixel point (this layout's coordinates) at which an area of the
     * span would be centred on it, inside the grid. Unless ignoreOccupied, only vacant areas
     * count; none gives {-1, -1}.
     */
    public int[] findNearestCell(int pixelX, int pixelY, int spanX, int spanY, int[] result,
            boolean ignoreOccupied) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, ignoreOccupied ? null
                : getOccupied(), result);
    }

    /**
     * The vacant area of the span nearest to the pixel point; the cells of ignoreView (the
     * dragged item's own view) count as vacant. The cell (cellX, cellY) wins when its area is
     * vacant. Returns result (a new array if null), {-1, -1} when nothing fits; resultSpan gets
     * the span.
     */
    public int[] findDropCell(int pixelX, int pixelY, int cellX, int cellY, int spanX, int spanY,
            View ignoreView, int[] result, int[] resultSpan, int mode) {
        boolean[][] occupied = getOccupiedIgnoring(ignoreView);
        if (resultSpan != null) {
            resultSpan[0] = spanX;
            resultSpan[1] = spanY;
        }
        if (isAreaVacant(cellX, cellY, spanX, spanY, cellCountX, cellCountY, occupied)) {
            if (result == null) {
                result = new int[2];
            }
            result[0] = cellX;
            result[1] = cellY;
            return result;
        }
        return findNearestArea(pixelX, pixelY, spanX, spanY, occupied, result);
    }

    /**
     * Whether the area is inside the grid and no item but ignoreView (null for none) covers it.
     */
    public boolean isAreaFree(int cellX, int cellY, int spanX, int spanY, View ignoreView) {
        return isAreaVacant(cellX, cellY, spanX, spanY, cellCountX, cellCountY,
                getOccupiedIgnoring(ignoreView));
    }

    /**
     * Which cells the items cover, the cells of ignoreView (when it is on this page) left free.
     */
    private boolean[][] getOccupiedIgnoring(View ignoreView) {
        boolean[][] occupied = getOccupied();
        if (ignoreView != null && ignoreView.getParent() == children) {
            markCells(occupied, ignoreView, false);
        }
        return occupied;
    }

    private int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY,
            boolean[][] occupied, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        result[0] = -1;
        result[1] = -1;
        double best = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= cellCountY; y++) {
            for (int x = 0; x + spanX <= cellCountX; x++) {
                if (occupied != null
                        && !isAreaVacant(x, y, spanX, spanY, cellCountX, cellCountY, occupied)) {
                    continue;
                }
                cellToPoint(x, y, tmpCell);
                double dx = tmpCell[0] + spanX * cellWidth / 2.0 - pixelX;
                double dy = tmpCell[1] + spanY * cellHeight / 2.0 - pixelY;
                double distance = dx * dx + dy * dy;
                if (distance < best) {
                    best = distance;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        return result;
    }

    private static boolean isAreaVacant(int cellX, int cellY, int spanX, int spanY, int xCount,
            int yCount, boolean[][] occupied) {
        if (cellX < 0 || cellY < 0 || cellX + spanX > xCount || cellY + spanY > yCount) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the outline (the dragged item's picture, tinted with the highlight colour) centred
     * over the cells the item would drop on; nothing when it cannot drop.
     */
    public void showDropOutline(View view, Bitmap outline, int pixelX, int pixelY, int spanX,
            int spanY, Point visualCenter, Rect bounds, boolean droppable, int[] cell) {
        if (!droppable || outline == null || cell == null) {
            resetDropHighlight();
            return;
        }
        cellToPoint(cell[0], cell[1], tmpCell);
        int centerX = tmpCell[0] + spanX * cellWidth / 2;
        int centerY = tmpCell[1] + spanY * cellHeight / 2;
        dropOutline = outline;
        dropOutlineRect.set(centerX - outline.getWidth() / 2, centerY - outline.getHeight() / 2,
                centerX + (outline.getWidth() + 1) / 2, centerY + (outline.getHeight() + 1) / 2);
        invalidate();
    }

    /**
     * No drop outline and no folder ring.
     */
    public void resetDropHighlight() {
        if (dropOutline != null || folderRing != null) {
            dropOutline = null;
            folderRing = null;
            invalidate();
        }
    }

    /**
     * Draws the renderer's ring around its cell until resetDropHighlight.
     */
    public void showFolderRing(FolderRingRenderer ring) {
        folderRing = ring;
        invalidate();
    }

    /**
     * The ring's scale or alpha changed.
     */
    public void redrawFolderRing() {
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (folderRing != null) {
            cellToPoint(folderRing.cellX, folderRing.cellY, tmpCell);
            int centerX = tmpCell[0] + cellWidth / 2;
            int centerY = tmpCell[1] + cellHeight / 2;
            int radius = (int) (Math.min(cellWidth, cellHeight) / 2 * folderRing.getScale());
            int alpha = (int) (255 * folderRing.getAlpha());
            drawRing(canvas, folderRing.outerRing, centerX, centerY, radius, alpha);
            drawRing(canvas, folderRing.innerRing, centerX, centerY, radius * 3 / 4, alpha);
        }
        if (dropOutline != null) {
            dropOutlinePaint.setColorFilter(new PorterDuffColorFilter(highlightColor,
                    PorterDuff.Mode.SRC_ATOP));
            dropOutlinePaint.setAlpha(160);
            canvas.drawBitmap(dropOutline, null, dropOutlineRect, dropOutlinePaint);
        }
    }

    private static void drawRing(Canvas canvas, Drawable ring, int centerX, int centerY,
            int radius, int alpha) {
        if (ring != null) {
            ring.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            ring.setAlpha(alpha);
            ring.draw(canvas);
        }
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
