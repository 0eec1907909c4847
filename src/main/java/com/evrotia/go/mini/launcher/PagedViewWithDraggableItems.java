package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;

/**
 * A pager whose pages are built from the subclass's items and whose items can be dragged out:
 * a long press on an item, or a move that leaves it steeply, starts the subclass's drag.
 * Pages are built by createPages when the layout becomes ready or the items change; their content
 * is loaded by loadPage at the next measure, for the pages within getLeftBound..getRightBound of
 * the current page (the current one at once, the others as the subclass chooses).
 */
public abstract class PagedViewWithDraggableItems extends PagedView
        implements View.OnLongClickListener, View.OnTouchListener {

    /**
     * Cells per page, and their size in px (0 lets a page share its space among the cells).
     */
    protected int cellCountX;
    protected int cellCountY;
    protected int cellWidth;
    protected int cellHeight;
    /**
     * The view's padding, applied inside each page so that the pages span the whole width.
     */
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    /**
     * The pages were rebuilt and their content waits for the next measure.
     */
    protected boolean needsRelayout;
    /**
     * An item drag started from this view and the touch has not been reset since.
     */
    protected boolean dragEnabled;

    private boolean layoutReady;
    private boolean[] loadedPages = new boolean[0];
    private int scrollPage;

    private View touchedView;
    private float downX;
    private float downY;
    private float dragSlop;
    private final int touchSlop;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        setPadding(0, 0, 0, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- Pages ----

    public abstract void createPages();

    public abstract void loadPage(int page, boolean immediate);

    protected abstract int getLeftBound(int page);

    protected abstract int getRightBound(int page);

    protected abstract String getPageDescription();

    public boolean isLayoutReady() {
        return layoutReady;
    }

    /**
     * Builds the pages; their content loads at the next measure.
     */
    protected void reloadCellLayouts() {
        layoutReady = true;
        createPages();
        loadedPages = new boolean[getPageCount()];
        needsRelayout = true;
    }

    /**
     * The items changed: the pages are built again once the layout is ready.
     */
    public void notifyPagesChanged() {
        if (layoutReady) {
            reloadCellLayouts();
        }
        requestLayout();
        invalidate();
    }

    /**
     * The next measure builds the pages from scratch (the subclass's onMeasure).
     */
    public void resetPageLayouts() {
        layoutReady = false;
        requestLayout();
    }

    private void loadPagesAround(int page) {
        int last = Math.min(getRightBound(page), getPageCount() - 1);
        for (int p = Math.max(0, getLeftBound(page)); p <= last; p++) {
            if (p < loadedPages.length && !loadedPages[p]) {
                loadedPages[p] = true;
                loadPage(p, p == page);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needsRelayout && layoutReady) {
            needsRelayout = false;
            loadPagesAround(currentPage);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Jumps to the page; the pages around it load at the next measure.
     */
    @Override
    public void setCurrentPage(int page) {
        super.setCurrentPage(page);
        if (layoutReady) {
            needsRelayout = true;
            requestLayout();
        }
    }

    /**
     * Jumps to the page and loads nothing.
     */
    protected void resetScroll(int page) {
        super.setCurrentPage(page);
    }

    /**
     * Goes to the page, sliding when animate is set; immediate loads its content at once.
     */
    public void scrollToPage(int page, boolean immediate, boolean animate) {
        if (animate) {
            snapToPage(page);
        } else {
            setCurrentPage(page);
        }
        if (immediate && layoutReady && page >= 0 && page < loadedPages.length) {
            loadedPages[page] = true;
            loadPage(page, true);
        }
    }

    // ---- Moves ----

    protected abstract boolean isPagingAllowed();

    /**
     * Called as the page in view changes while the pages move.
     */
    protected void onPageScrollChanged(int page, int oldPage, int scrollX) {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SCROLLED);
    }

    /**
     * Called while the pages move, with the offset from the current page in page widths.
     */
    protected abstract void applyScrollEffect(float progress);

    /**
     * Called once a move has settled and the pages around the new page are loaded.
     */
    public abstract void onPageScrollEnd();

    /**
     * The page effect draws the pages while they move.
     */
    public boolean isEffectEnabled() {
        return isScrolling() && getPageCount() > 0;
    }

    @Override
    protected boolean isScrollable() {
        return super.isScrollable() && isPagingAllowed();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int page = getIndicatorPage();
        if (page != scrollPage) {
            int oldPage = scrollPage;
            scrollPage = page;
            onPageScrollChanged(page, oldPage, l);
        }
        if (isScrolling() && getPageWidth() > 0) {
            applyScrollEffect((l - currentPage * getPageWidth()) / (float) getPageWidth());
        }
    }

    @Override
    protected void onEndScroll() {
        super.onEndScroll();
        resetPageTransforms();
        loadPagesAround(currentPage);
        onPageScrollEnd();
        announceForAccessibility(getPageDescription());
    }

    /**
     * Settles the pages on the current page (sliding when animate is set) and undoes what the
     * page effects left on them.
     */
    public void resetContent(boolean animate) {
        if (animate) {
            snapToPage(currentPage);
        } else {
            super.setCurrentPage(currentPage);
        }
        resetPageTransforms();
        updateIndicator();
    }

    private void resetPageTransforms() {
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            View page = getPageAt(i);
            page.setAlpha(1f);
            page.setRotationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }

    /**
     * Before the pane moves in or out: any move ends on its page at once, and the page dots show
     * only if asked.
     */
    public void prepareTransition(boolean showIndicator) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        computeScroll();
        if (showIndicator) {
            updateIndicator();
        } else {
            hideScrollingIndicator(true);
        }
    }

    public void restoreFocus() {
        View page = getPageAt(currentPage);
        if (page != null) {
            page.requestFocus();
        }
    }

    // ---- Dragging items ----

    protected abstract void onTouchDown(MotionEvent e);

    protected abstract void onTouchUp(MotionEvent e);

    /**
     * A move whose sideways part is below this share of its upward or downward part starts a drag
     * of the touched item.
     */
    protected void setDragSlop(float ratio) {
        dragSlop = ratio;
    }

    /**
     * Whether a drag may start: not while the pages move.
     */
    protected boolean onStartDrag(View v) {
        if (isScrolling()) {
            return false;
        }
        dragEnabled = true;
        return true;
    }

    protected void onResetDragState() {
        touchedView = null;
        dragEnabled = false;
    }

    @Override
    public boolean onLongClick(View v) {
        if (isScrolling() || dragEnabled) {
            return false;
        }
        return onStartDrag(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = v;
        return false;
    }

    /**
     * Runs r once the pressed state of v has been shown.
     */
    protected void runAfterPress(View v, Runnable r) {
        post(r);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleItemTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handleItemTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void handleItemTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onResetDragState();
                downX = ev.getX();
                downY = ev.getY();
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedView != null && !dragEnabled && !isScrolling()) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dy > touchSlop && dx < dy * dragSlop && onStartDrag(touchedView)) {
                        touchedView.cancelLongPress();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(ev);
                onResetDragState();
                break;
        }
    }
}
