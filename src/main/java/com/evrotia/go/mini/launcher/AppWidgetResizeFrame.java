/*
 * Lets the user resize a placed widget by dragging handles drawn on its bounds. refreshFrame or
 * the first layout puts the frame rect on the widget. A down on a handle snapshots the frame into
 * dragStart, and each move rebuilds the frame from that snapshot. Up or cancel turns the pixel
 * change into whole cells in commitResize, which changes the widget's params and stored item only
 * when isAreaFree allows it. The slide state (animator, animFrom, animTo) is read back in
 * onLayout.
 */
package com.evrotia.go.mini.launcher;

import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;

/**
 * The frame shown over a placed widget that can be resized. It lies over the whole root layer,
 * draws a border with a handle on each edge the widget may be resized along, and follows a drag
 * of a handle; on release the widget takes the cells the frame covers (when they are free) and
 * the frame snaps back to the widget. A touch away from the handles closes the frame.
 */
public class AppWidgetResizeFrame extends FrameLayout {
    /**
     * Bit flags combined in dragEdges; a touch near both the left and the top handle gives LEFT |
     * TOP = 3.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;

    private final View widgetView;
    private final CellLayout layout;
    private final ItemInfo info;
    private final int resizeMode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half-width of a handle's touch zone around an edge, in pixels: 24 dp, so 48 px at density 2.
     * The drawn dot's radius is a quarter of it.
     */
    private final int handleSize;

    /** The frame now, the frame when an edge drag started, and the animation's ends. */
    private final Rect frame = new Rect();
    private final Rect dragStart = new Rect();
    private final Rect animFrom = new Rect();
    private final Rect animTo = new Rect();
    private ValueAnimator animator;
    private int dragEdges;
    private float downX;
    private float downY;

    public AppWidgetResizeFrame(Context context, View widgetView, CellLayout layout, ItemInfo info,
            int resizeMode) {
        super(context);
        this.widgetView = widgetView;
        this.layout = layout;
        this.info = info;
        this.resizeMode = resizeMode;
        // FrameLayout skips onDraw unless this is cleared, and the border and handles are drawn
        // there.
        setWillNotDraw(false);
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(CellLayout.getHighlightColor());
    }

    /**
     * Moves the frame onto the widget's current bounds, sliding there when animate is set.
     */
    public void refreshFrame(boolean animate) {
        Rect bounds = widgetBounds();
        // A slide still running is dropped first so onLayout no longer blends toward its old ends.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // An empty frame has not been placed yet, so it jumps to the widget instead of sliding out
        // of a zero-size rect.
        if (!animate || frame.isEmpty()) {
            frame.set(bounds);
            invalidate();
            return;
        }
        animFrom.set(frame);
        animTo.set(bounds);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(150);
        animator.addUpdateListener(new FrameResizeUpdateListener(this));
        animator.start();
    }

    /** The widget's bounds in this view's coordinates. */
    private Rect widgetBounds() {
        int[] widget = new int[2];
        int[] self = new int[2];
        // Both corners are in window coordinates, so their difference is the widget's offset here:
        // widget at (120, 300) and this view at (0, 50) give left 120, top 250.
        widgetView.getLocationInWindow(widget);
        getLocationInWindow(self);
        int left = widget[0] - self[0];
        int top = widget[1] - self[1];
        return new Rect(left, top, left + widgetView.getWidth(), top + widgetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (animator != null) {
            float f = animator.getAnimatedFraction();
            // Linear blend of the two ends: a left edge going from 100 to 160 at fraction 0.5
            // lands on 130. Once the fraction reaches 1 the animator is dropped so later layouts
            // leave the frame alone.
            frame.set(animFrom.left + (int) ((animTo.left - animFrom.left) * f),
                    animFrom.top + (int) ((animTo.top - animFrom.top) * f),
                    animFrom.right + (int) ((animTo.right - animFrom.right) * f),
                    animFrom.bottom + (int) ((animTo.bottom - animFrom.bottom) * f));
            if (f >= 1f) {
                animator = null;
            }
            invalidate();
        } else if (frame.isEmpty() && widgetView.getWidth() > 0) {
            // Before the widget has a width its bounds would be an empty rect, so the frame is
            // only placed once the widget has been measured.
            frame.set(widgetBounds());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        // Reset on every draw because the handle dots leave the paint in FILL.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        float r = handleSize / 4f;
        // Handles sit at the midpoints of the edges the widget may be resized along: left and
        // right for RESIZE_HORIZONTAL, top and bottom for RESIZE_VERTICAL.
        if (horizontal()) {
            canvas.drawCircle(frame.left, frame.centerY(), r, paint);
            canvas.drawCircle(frame.right, frame.centerY(), r, paint);
        }
        if (vertical()) {
            canvas.drawCircle(frame.centerX(), frame.top, r, paint);
            canvas.drawCircle(frame.centerX(), frame.bottom, r, paint);
        }
    }

    private boolean horizontal() {
        return (resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0;
    }

    private boolean vertical() {
        return (resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0;
    }

    /** The edges whose handle is under the point. */
    private int edgesAt(float x, float y) {
        int edges = 0;
        // A handle only counts when the touch also falls within the frame's span widened by
        // handleSize. With handleSize 48 and frame.left 100, x 130 is 30 from the edge and picks
        // LEFT.
        boolean inY = y > frame.top - handleSize && y < frame.bottom + handleSize;
        boolean inX = x > frame.left - handleSize && x < frame.right + handleSize;
        if (horizontal() && inY) {
            // Left is tested before right, so on a frame narrower than two zones a touch near both
            // takes LEFT. The same holds for TOP over BOTTOM, so at most one edge per axis is set.
            if (Math.abs(x - frame.left) < handleSize) {
                edges |= LEFT;
            } else if (Math.abs(x - frame.right) < handleSize) {
                edges |= RIGHT;
            }
        }
        if (vertical() && inX) {
            if (Math.abs(y - frame.top) < handleSize) {
                edges |= TOP;
            } else if (Math.abs(y - frame.bottom) < handleSize) {
                edges |= BOTTOM;
            }
        }
        return edges;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = edgesAt(ev.getX(), ev.getY());
                if (dragEdges == 0) {
                    close();
                    return true;
                }
                downX = ev.getX();
                downY = ev.getY();
                // The snapshot lets each move apply the whole offset from the down point instead
                // of adding up steps.
                dragStart.set(frame);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges != 0) {
                    dragFrame(ev.getX() - downX, ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel commits like up, so an interrupted drag still resizes to wherever the
                // frame was left.
                if (dragEdges != 0) {
                    dragEdges = 0;
                    commitResize();
                }
                return true;
            default:
                return true;
        }
    }

    /** The dragged edges follow the finger; the frame keeps at least one cell. */
    private void dragFrame(float dx, float dy) {
        int minW = Math.max(1, layout.getCellWidth());
        int minH = Math.max(1, layout.getCellHeight());
        frame.set(dragStart);
        if ((dragEdges & LEFT) != 0) {
            // dragStart.left 100, right 300, cell width 80 and dx 150 give min(250, 220) = 220,
            // one cell short of the right edge.
            frame.left = Math.min(dragStart.left + (int) dx, frame.right - minW);
        }
        if ((dragEdges & RIGHT) != 0) {
            frame.right = Math.max(dragStart.right + (int) dx, frame.left + minW);
        }
        if ((dragEdges & TOP) != 0) {
            frame.top = Math.min(dragStart.top + (int) dy, frame.bottom - minH);
        }
        if ((dragEdges & BOTTOM) != 0) {
            frame.bottom = Math.max(dragStart.bottom + (int) dy, frame.top + minH);
        }
        invalidate();
    }

    /**
     * The widget takes the cells nearest to the frame, inside the grid, when no other item
     * covers them; then the frame snaps back onto the widget.
     */
    private void commitResize() {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widgetView.getLayoutParams();
        int cellW = Math.max(1, layout.getCellWidth());
        int cellH = Math.max(1, layout.getCellHeight());
        Rect start = widgetBounds();
        // Each edge's pixel change is rounded to whole cells. With cellW 100, a right edge moved
        // 160 px adds round(1.6) = 2 columns, so cellX 1 with span 2 gives right 5.
        int left = lp.cellX + Math.round((frame.left - start.left) / (float) cellW);
        int top = lp.cellY + Math.round((frame.top - start.top) / (float) cellH);
        int right = lp.cellX + lp.cellHSpan + Math.round((frame.right - start.right) / (float) cellW);
        int bottom = lp.cellY + lp.cellVSpan + Math.round((frame.bottom - start.bottom) / (float) cellH);
        // Clamped into the grid with at least one cell per axis: right 5 in a 4-column grid
        // becomes 4, giving span 3.
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(layout.getCountX(), Math.max(left + 1, right));
        bottom = Math.min(layout.getCountY(), Math.max(top + 1, bottom));
        // The widget's own view is ignored, so its current cells count as free; when any other
        // item is in the way nothing changes.
        if (layout.isAreaFree(left, top, right - left, bottom - top, widgetView)) {
            lp.cellX = left;
            lp.cellY = top;
            lp.cellHSpan = right - left;
            lp.cellVSpan = bottom - top;
            // Params and stored item get the same cell and span, and both requestLayout calls let
            // the page place the widget at them.
            LauncherModel.resizeItemInDb(getContext(), info, left, top, right - left, bottom - top);
            widgetView.requestLayout();
            layout.requestLayout();
        }
        // Posted whether or not the resize was taken, after any layout request above, rather than
        // run inside the touch event.
        post(new ResizeFrameRunnable(this));
    }

    /** Takes the frame off the screen. */
    public void close() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
