/*
 * Pages are measured to the inner size, laid side by side one page width apart, and the view's
 * scroll x chooses what shows. A horizontal move past the touch slop turns into a drag that
 * follows the finger. On release, snapToPage starts the Scroller. computeScroll then advances it
 * frame by frame and, once it finishes, commits pendingPage into currentPage and fires
 * onPageScrolled and onEndScroll. The scrolling flag pairs onStartScroll with onEndScroll across
 * chained drags and snaps, and subclasses change the page-to-child mapping through
 * getChildIndexForPage.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A row of full-size pages scrolled sideways: page i lies at x = i * getPageWidth(). A drag moves
 * the pages with the finger; lifting snaps to the nearest page, or to the next one when flung
 * faster than the minimum snap velocity. A row of dots at the bottom shows the current page.
 * Every page-to-child mapping goes through getPageAt and getChildIndexForPage.
 */
public abstract class PagedView extends ViewGroup {

    /**
     * Snap duration and minimum fling velocity, from the scroll-speed setting.
     */
    private static int snapAnimationDuration = 550;
    /**
     * In dp per second: onTouchEvent multiplies it by density, so 600 at density 2 needs a fling
     * faster than 1200 px/s.
     */
    private static int minimumSnapVelocity = 600;

    /**
     * Static, so it changes every pager at once; a snap already running keeps the duration it
     * started with.
     */
    public static void setSnapAnimationDuration(int duration) {
        snapAnimationDuration = duration;
    }

    public static void setMinimumSnapVelocity(int velocity) {
        minimumSnapVelocity = velocity;
    }

    public static int getSnapAnimationDuration() {
        return snapAnimationDuration;
    }

    /**
     * The settled page; during a drag or snap it stays at the page the move began on, while
     * getIndicatorPage follows the scroll.
     */
    protected int currentPage;
    /**
     * The page a running snap goes to, -1 when none.
     */
    protected int pendingPage = -1;
    protected boolean contentRefreshable = true;
    protected Scroller scroller;
    /**
     * Scroll x where the current scroll started.
     */
    protected int scrollOrigin;
    public View scrollingIndicator;

    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    /**
     * Set from the move that crosses the slop, or from a down during a running snap, until up or
     * cancel; onLayout leaves the scroll alone while it is set.
     */
    private boolean dragging;
    /**
     * Guards the hooks so each move gets one onStartScroll and one onEndScroll, even when a drag
     * takes over a snap.
     */
    private boolean scrolling;
    private int touchSlop;
    private int maximumVelocity;
    protected float density;

    private boolean indicatorShown = true;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF33B5E5;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHapticFeedbackEnabled(false);
        initView();
    }

    /**
     * Sets up the scroller and the touch constants; subclasses may call it again after changing
     * the interpolator.
     */
    protected void initView() {
        // Read once here; a null interpolator makes Scroller use its own default easing.
        scroller = new Scroller(getContext(), getScrollInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    protected Interpolator getScrollInterpolator() {
        return null;
    }

    // ---- Pages ----

    public int getPageCount() {
        return getChildCount();
    }

    /**
     * getChildAt returns null for an index outside the children, so callers here check the result.
     */
    public View getPageAt(int page) {
        return getChildAt(getChildIndexForPage(page));
    }

    protected int getChildIndexForPage(int page) {
        return page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The full measured width, padding included, is the step between pages.
     */
    public int getPageWidth() {
        return getMeasuredWidth();
    }

    /**
     * Jumps to the page without animation; out-of-range pages are clamped.
     */
    public void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getPageCount() == 0) {
            // With no pages yet, the page is only made non-negative; onLayout clamps it once pages
            // exist.
            currentPage = Math.max(0, page);
            return;
        }
        // E.g. page 7 with 5 pages becomes 4. A jump fires neither onPageScrolled nor the scroll
        // hooks.
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        pendingPage = -1;
        scrollTo(currentPage * getPageWidth(), 0);
        invalidate();
    }

    public void snapToPage(int page) {
        snapToPage(page, snapAnimationDuration);
    }

    public void snapToPage(int page, int duration) {
        // With no pages this yields 0, because the lower bound is applied last.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        // Measured from where the pages are now, so a snap started mid-drag continues from there;
        // e.g. width 480, scroll 600, page 1 gives delta -120.
        int delta = page * getPageWidth() - getScrollX();
        pendingPage = page;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollOrigin = getScrollX();
        startScroll();
        // A zero-distance snap still passes through computeScroll, which commits pendingPage and
        // ends the scroll on the following frames.
        scroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : duration);
        invalidate();
    }

    /**
     * Runs while drawing; each invalidate brings another call until the Scroller finishes, then
     * pendingPage is committed exactly once.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (pendingPage != -1) {
            int oldPage = currentPage;
            currentPage = Math.max(0, Math.min(pendingPage, getPageCount() - 1));
            pendingPage = -1;
            // Snaps to the exact page position, dropping any rounding left by the animation.
            scrollTo(currentPage * getPageWidth(), 0);
            if (oldPage != currentPage) {
                // toLeft is true when the index went down, e.g. from 3 to 2.
                onPageScrolled(currentPage, currentPage < oldPage);
            }
            endScroll();
        }
    }

    private void startScroll() {
        if (!scrolling) {
            scrolling = true;
            onStartScroll();
        }
    }

    private void endScroll() {
        if (scrolling) {
            scrolling = false;
            onEndScroll();
        }
    }

    /**
     * True while the pages move (dragged or snapping).
     */
    public boolean isScrolling() {
        return scrolling;
    }

    // ---- Hooks ----

    protected boolean isScrollable() {
        // With one page or none, touches go to the children and the default handling.
        return getPageCount() > 1;
    }

    /**
     * Called when a move has settled on another page.
     */
    public void onPageScrolled(int page, boolean toLeft) {
    }

    public void onScreenReset() {
    }

    protected void onStartScroll() {
    }

    protected void onEndScroll() {
    }

    /**
     * Pages draw through their drawing cache while nothing moves.
     */
    protected void setPagesCacheEnabled(boolean enabled) {
        // Goes through getPageAt so a subclass's page mapping applies.
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            View page = getPageAt(i);
            if (page != null) {
                page.setDrawingCacheEnabled(enabled);
            }
        }
    }

    // ---- Indicator ----

    /**
     * May be called off the main thread (settings are applied in the background).
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        // Unlike invalidate, postInvalidate may be called from any thread.
        postInvalidate();
    }

    /**
     * Shows the page dots again after a settings change.
     */
    public void updateIndicator() {
        indicatorShown = true;
        invalidate();
    }

    public void hideScrollingIndicator(boolean immediately) {
        indicatorShown = false;
        if (scrollingIndicator != null) {
            scrollingIndicator.setVisibility(View.GONE);
        }
        invalidate();
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            updateIndicator();
        } else {
            hideScrollingIndicator(true);
        }
    }

    /**
     * The dots' page: the one the view is closest to while it moves.
     */
    public int getIndicatorPage() {
        int width = getPageWidth();
        if (width <= 0) {
            return currentPage;
        }
        // Rounds to the nearest page: width 480 and scroll 700 give (700+240)/480 = 1; scroll 730
        // gives 2.
        return Math.max(0, Math.min((getScrollX() + width / 2) / width, getPageCount() - 1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
    }

    protected void drawIndicator(Canvas canvas) {
        int count = getPageCount();
        if (!indicatorShown || count < 2) {
            return;
        }
        float radius = 3 * density;
        float gap = 12 * density;
        // The canvas is in scrolled coordinates, so adding scroll x keeps the centred row fixed on
        // screen; e.g. width 480, density 1, 5 dots start at 216 and end at 264.
        float left = getScrollX() + (getWidth() - (count - 1) * gap) / 2f;
        // The dot centres sit one radius above the middle of the bottom padding; when the padding
        // is under four radii, they sit two radii above the bottom edge instead.
        float y = getHeight() - getPaddingBottom() / 2f - radius;
        if (getPaddingBottom() < 4 * radius) {
            y = getHeight() - 2 * radius;
        }
        int selected = getIndicatorPage();
        for (int i = 0; i < count; i++) {
            indicatorPaint.setColor(i == selected ? indicatorColor : 0x88FFFFFF);
            canvas.drawCircle(left + i * gap, y, radius, indicatorPaint);
        }
    }

    // ---- Layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        // All children are measured, by child index, exactly to the size inside the padding,
        // whatever the spec modes.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int count = getPageCount();
        for (int page = 0; page < count; page++) {
            View child = getPageAt(page);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            // Page i starts at i * width plus the left padding, so with width 480 and 16 px
            // padding on each side, page 1 spans 496 to 944.
            int left = page * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // The scroll is synced to the page only when nothing moves, so a relayout mid-drag or
        // mid-snap does not jump.
        if (scroller.isFinished() && pendingPage == -1 && !dragging) {
            // E.g. currentPage 4 with 3 pages left becomes 2.
            if (currentPage >= count && count > 0) {
                currentPage = count - 1;
            }
            scrollTo(currentPage * width, 0);
        }
    }

    // ---- Touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollable()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A down while the Scroller is still running counts as a drag at once, so the
                // gesture is taken from the children.
                dragging = !scroller.isFinished();
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Only horizontal distance counts; vertical moves never start a drag.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    beginDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // While dragging, onTouchEvent receives the up and releases the tracker there.
                if (!dragging) {
                    releaseVelocityTracker();
                }
                break;
        }
        return dragging;
    }

    private void beginDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        scrollOrigin = getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Clears the old target so computeScroll does not commit it after the abort.
        pendingPage = -1;
        startScroll();
        if (getParent() != null) {
            // Keeps parents from taking the gesture while the pages follow the finger.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollable()) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                if (!scroller.isFinished()) {
                    beginDrag(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    beginDrag(ev);
                }
                if (dragging) {
                    // A finger moving left gives a positive dx, which scrolls toward the next
                    // page.
                    float dx = lastX - ev.getX();
                    lastX = ev.getX();
                    int max = (getPageCount() - 1) * getPageWidth();
                    // Allows a third of a page past either end; width 480 keeps scroll x between
                    // -160 and the last page plus 160.
                    int x = (int) Math.max(-getPageWidth() / 3f,
                            Math.min(getScrollX() + dx, max + getPageWidth() / 3f));
                    scrollTo(x, 0);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system's fling maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    // Without a fling, the target is the page nearest the scroll.
                    int page = getIndicatorPage();
                    if (Math.abs(velocity) > minimumSnapVelocity * density
                            && Math.abs(ev.getX() - downX) > touchSlop) {
                        // A positive velocity means the finger moved right, so the target is the
                        // previous page. It counts from currentPage, so a fling moves at most one
                        // page from where the drag began, and snapToPage clamps -1 or the page
                        // count.
                        page = velocity > 0 ? currentPage - 1 : currentPage + 1;
                    }
                    snapToPage(page);
                }
                dragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag returns to the page it started from.
                    snapToPage(currentPage);
                }
                dragging = false;
                releaseVelocityTracker();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ---- Effect host surface ----

    public int getPageSpacing() {
        return 0;
    }

    /**
     * The two pages in view while moving: {left, right}, -1 where there is none.
     */
    public int[] getPageIds() {
        int width = Math.max(1, getPageWidth());
        // floor keeps a negative scroll on page -1; width 480 and scroll -100 give {-1, 0}, and
        // scroll 700 gives {1, 2}.
        int left = (int) Math.floor((float) getScrollX() / width);
        int right = left + 1;
        int count = getPageCount();
        return new int[] {
                left >= 0 && left < count ? left : -1, right >= 0 && right < count ? right : -1
        };
    }

    /**
     * Where the right page of the pair in view lies on screen: 0 on a page, else between 0 and
     * one page width (the left page lies one width further left).
     */
    public int getScrollX2() {
        int width = Math.max(1, getPageWidth());
        // Java's remainder keeps the sign of scroll x, so negative offsets are shifted up; scroll
        // 700 at width 480 gives offset 220 and result 260, and scroll -100 gives 100.
        int offset = getScrollX() % width;
        if (offset < 0) {
            offset += width;
        }
        return offset == 0 ? 0 : width - offset;
    }

    public void updateLayout() {
    }

    public boolean isLooping() {
        return false;
    }

    // ---- Saved state ----

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the settled page is saved, so state saved mid-snap restores to the page the snap
        // started from.
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State from elsewhere is passed up unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // setCurrentPage clamps the page, or keeps it for onLayout when no pages exist yet.
        setCurrentPage(saved.currentPage);
    }

    public static class SavedState extends BaseSavedState {
        /**
         * Stays -1 unless set; setCurrentPage turns -1 into page 0.
         */
        int currentPage = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes: the parent's fields first, then this
            // int.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }

        /**
         * Parcelable needs this static field named CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
