/*
 * Pages a host view sideways by driving its scroll position from two sources: finger drags arrive
 * through onTouchEvent, and settle animations run on a Scroller that the host pumps through
 * computeScroll on each frame. The state field moves from idle to dragging to settling and back.
 * finishScroll is the single place where targetPage becomes currentPage and the listener hears of
 * a finished scroll or a new screen. setSize and setPageCount must be called first: while the
 * width is 0, there is nowhere to scroll and every page snaps to 0.
 */
package com.evrotia.go.mini.launcher.screenedit;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Scrolls its host view page by page, sideways: the finger drags the pages, and a release snaps to
 * the nearest page, or to the neighbour page after a fling. The host forwards its touch events and
 * its computeScroll, and hears the movement as the PageScrollListener it is.
 */
public class PageScroller {
    /**
     * The values are passed unchanged to onScrollStateChanged, so they must stay equal to the
     * 0/1/2 the listener documents.
     */
    static final int STATE_IDLE = 0;

    static final int STATE_DRAGGING = 1;

    static final int STATE_SETTLING = 2;

    private final View host;

    /**
     * This is the host itself when it implements PageScrollListener, otherwise null, which is why
     * every callback is null-checked.
     */
    private final PageScrollListener listener;

    private final Scroller scroller;

    private VelocityTracker velocityTracker;

    private final int minFlingVelocity;

    /**
     * A whole page takes 10000 / speedFactor ms to settle (500 ms at 20).
     */
    private int speedFactor = 20;

    /**
     * A count of 0 or 1 makes maxScroll 0 and clampPage return 0.
     */
    private int pageCount;

    private int width;

    private int currentPage;

    /**
     * This is the page a settle is heading to; it becomes currentPage only in finishScroll.
     */
    private int targetPage;

    /**
     * This is the page under the finger at ACTION_DOWN, against which a fling is measured.
     */
    private int startPage;

    private float lastX;

    private int state = STATE_IDLE;

    public PageScroller(View host) {
        this.host = host;
        listener = host instanceof PageScrollListener ? (PageScrollListener) host : null;
        scroller = new Scroller(host.getContext(), new DecelerateInterpolator());
        // This is in pixels per second, the same unit computeCurrentVelocity(1000) yields below.
        minFlingVelocity = ViewConfiguration.get(host.getContext()).getScaledMinimumFlingVelocity();
    }

    public void setSpeedFactor(int factor) {
        // The floor of 1 keeps the duration division in snapToPage from dividing by zero.
        speedFactor = Math.max(1, factor);
    }

    /**
     * Handles the event as the given action (the intercepting host passes 0, ACTION_DOWN, to start
     * a drag from the current finger position).
     */
    public boolean onTouchEvent(MotionEvent ev, int action) {
        // The tracker is obtained lazily and freed on up, cancel or stopScroll, so each gesture
        // starts with a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Touching a settling page stops it where it stands, so the drag continues from
                // the shown position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                startPage = currentPage;
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_DRAGGING) {
                    setState(STATE_DRAGGING);
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                }
                // Moving the finger left makes lastX - x positive, so the pages scroll right. The
                // result is clamped to [0, maxScroll]: with 3 pages 480 wide, that is 0..960.
                int scrollX = Math.max(0, Math.min(host.getScrollX() + (int) (lastX - x), maxScroll()));
                lastX = x;
                host.scrollTo(scrollX, host.getScrollY());
                if (listener != null) {
                    listener.onScrollChanged(0, scrollX);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                // A positive velocity means the finger moved right, towards the previous page.
                float velocity = velocityTracker.getXVelocity();
                int page = nearestPage();
                // A fling moves at least one page from where the gesture began.
                if (velocity > minFlingVelocity && page >= startPage) {
                    // For example, starting on page 2, a fast swipe right that still leaves page 2
                    // nearest targets page 1. On page 0, the -1 is clamped back to 0 by
                    // snapToPage.
                    page = startPage - 1;
                } else if (velocity < -minFlingVelocity && page <= startPage) {
                    page = startPage + 1;
                }
                releaseVelocityTracker();
                snapToPage(page);
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                snapToPage(currentPage);
                if (listener != null) {
                    listener.onScrollCancel();
                }
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int maxScroll() {
        return Math.max(0, pageCount - 1) * width;
    }

    private int clampPage(int page) {
        return Math.max(0, Math.min(page, pageCount - 1));
    }

    private int nearestPage() {
        // Rounds to the nearest page. With width 480, scrollX 700 gives (700+240)/480 = 1, and
        // scrollX 730 gives 970/480 = 2.
        return width > 0 ? clampPage((host.getScrollX() + width / 2) / width) : currentPage;
    }

    private void snapToPage(int page) {
        targetPage = clampPage(page);
        int dx = targetPage * width - host.getScrollX();
        // Already in place, so no animation runs and the page is committed at once.
        if (dx == 0) {
            finishScroll();
            return;
        }
        // The duration is proportional to the distance. For dx 240, width 480 and factor 20:
        // 240*10000/(20*480) = 250 ms.
        int duration = width > 0 ? Math.abs(dx) * 10000 / (speedFactor * width) : 0;
        scroller.startScroll(host.getScrollX(), host.getScrollY(), dx, 0, Math.max(1, duration));
        setState(STATE_SETTLING);
        // Invalidating leads the host to draw and so to call computeScroll, which starts the frame
        // loop.
        host.invalidate();
    }

    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            host.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (listener != null) {
                listener.onScrollChanged(0, scroller.getCurrX());
            }
            // Asks for another frame. Once the Scroller is done, the next call ends the settle
            // exactly once, because finishScroll sets the state to idle.
            host.postInvalidate();
        } else if (state == STATE_SETTLING) {
            finishScroll();
        }
    }

    private void finishScroll() {
        int oldPage = currentPage;
        currentPage = targetPage;
        boolean moving = state != STATE_IDLE;
        setState(STATE_IDLE);
        if (listener != null) {
            // A jump made while idle, such as setCurrentPage, reports no scroll finish, only the
            // screen change.
            if (moving) {
                listener.onScrollFinish();
            }
            if (oldPage != currentPage) {
                listener.onScreenChanged(currentPage, oldPage);
            }
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onScrollStateChanged(newState);
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isFinished() {
        return state == STATE_IDLE;
    }

    /**
     * Shows the page at once, without scrolling to it.
     */
    public void setCurrentPage(int page) {
        scroller.forceFinished(true);
        targetPage = clampPage(page);
        host.scrollTo(targetPage * width, host.getScrollY());
        finishScroll();
    }

    public void setPageCount(int count) {
        pageCount = count;
    }

    /**
     * The page size; pages lie side by side, so only the width counts.
     */
    public void setSize(int w, int h) {
        width = w;
        // A resize while idle keeps the current page aligned; a running drag or settle is left
        // alone.
        if (state == STATE_IDLE) {
            host.scrollTo(currentPage * width, host.getScrollY());
        }
    }

    /**
     * Ends a running drag or settle on its page at once.
     */
    public void stopScroll() {
        if (state == STATE_IDLE) {
            return;
        }
        // A settle keeps its destination, while a drag stops on the nearest page.
        int page = state == STATE_SETTLING ? targetPage : nearestPage();
        scroller.forceFinished(true);
        releaseVelocityTracker();
        targetPage = page;
        host.scrollTo(page * width, host.getScrollY());
        finishScroll();
    }
}
