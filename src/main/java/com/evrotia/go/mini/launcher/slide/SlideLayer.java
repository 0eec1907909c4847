/*
 * Side panel container that reveals pluginView by scrolling itself to negative x. pluginView is
 * laid out just left of the origin and the other children side by side from zero, so scrollX runs
 * from -slideWidth (panel fully shown) to 0 (hidden). onInterceptTouchEvent claims a gesture when
 * it starts with a DOWN inside a narrow edge strip, or when the panel is already shown.
 * onTouchEvent then moves the layer with the finger and, on release, calls showSlide or hideSlide.
 * Those start a Scroller animation that computeScroll steps each frame; when it ends, the state is
 * settled from scrollX and the listener is told. Settings callbacks switch the feature on, choose
 * touch feedback and set the strip's ratios.
 */
package com.evrotia.go.mini.launcher.slide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Workspace;
import com.evrotia.go.mini.launcher.dock.DockView;
import com.evrotia.go.mini.launcher.searchdrag.SearchDropTargetBar;
import com.evrotia.go.mini.launcher.setting.SettingsCallback;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;

public class SlideLayer extends ViewGroup implements SettingsCallback {

    private Vibrator vibrator;
    /**
     * Master switch from settings; while false, onInterceptTouchEvent leaves every touch to the
     * children, though open() still slides the panel.
     */
    private boolean showSidebar = false;
    /**
     * Vibrate once when a drag that began in the edge strip first moves the layer.
     */
    private boolean touchFeedback = false;
    /**
     * Whether the latest intercepted DOWN landed in touchArea; cleared after the feedback
     * vibration so that it fires once per drag.
     */
    private boolean inTouchArea = false;
    private View pluginView;
    private Workspace workspace;
    private DockView dock;
    /**
     * Dock hit rectangle, read on first use while empty; touches inside it go to the dock while
     * the panel is hidden.
     */
    private Rect dockRect;
    private SearchDropTargetBar searchBar;
    private Rect searchBarRect;
    /**
     * Lets cancelChildLongPress act once per gesture; reset on each intercepted DOWN.
     */
    private boolean firstTouch = true;

    public SlideLayer(Context context) {
        super(context);
        init(context);
    }

    public SlideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }



    // slideState values: sidebar fully shown / sidebar hidden
    private final static int STATE_SLIDEIN = 0;
    private final static int STATE_SLIDEOUT = 1;

    private Scroller scroller;
    private RectF touchArea;
    private SlideListener slideListener;

    private int slideState = STATE_SLIDEOUT;
    /**
     * STATE_SLIDEIN or STATE_SLIDEOUT of the running show/hide animation, -1 when no notification
     * is pending.
     */
    private int scrollTarget = -1;
    private int touchSlop;
    private int maxFlingVelocity;
    /**
     * Fractions of the display size that give touchArea's edges; the settings callbacks cap right
     * at 0.05, so the strip is at most 5% of the width. Example: on a 1080x1920 display the
     * defaults give left 0, top 345.6, right 54, bottom 1632.
     */
    private float ratioLeft = 0;
    private float ratioTop = 0.18f;
    private float ratioRight = 0.05f;
    private float ratioBottom = 0.85f;
    private Launcher launcher;

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Panel width, set in init to the display width minus plugin_margin_right; that margin of the
     * home screen stays visible beside a shown panel, and a tap there closes it.
     */
    private int slideWidth = 600;

    /**
     * NORMAL leaves the gesture to the children, HORIZONTAL_SCROLL makes the layer follow the
     * finger, and DRAG marks a DOWN on the uncovered strip beside a shown panel, which closes it
     * on UP.
     */
    private final static int TOUCHSTATE_NORMAL = 0;
    private final static int TOUCHSTATE_HORIZONTAL_SCROLL = 1;
    private final static int TOUCHSTATE_DRAG = 2;
    private int touchState = TOUCHSTATE_NORMAL;

    /**
     * Pointer whose x drives the scroll; -1 when no gesture is tracked, and intercepted MOVE
     * events are ignored then.
     */
    private int activePointerId = -1;
    private float touchStartX;
    private float lastX;
    private float lastY;
    /**
     * Fraction of a pixel left over after scrollBy takes the int part of a move, carried into the
     * next move so slow drags lose no distance.
     */
    private float scrollRemainder;
    /**
     * Sum of absolute x movement in the gesture, compared with minFlingLength to accept a fling.
     */
    private float totalDistance;
    private VelocityTracker velocityTracker;
    /**
     * True from a DOWN inside touchArea until the gesture ends or a secondary pointer lifts.
     */
    private boolean gestureActive;
    /**
     * Scroll range for scrollTo; init resets it from the real slideWidth.
     */
    private int minScrollX = -slideWidth;
    private int maxScrollX = 0;
    /**
     * Within this many pixels of a hide animation's end, a new DOWN does not catch the moving
     * layer.
     */
    private int minScrollOffset = 20;
    /**
     * minFlingLength in pixels and snapVelocity in pixels per second gate the fling test on UP;
     * init replaces both from resources.
     */
    private int minFlingLength = 100;
    private int snapVelocity = 500;

    private void init(Context context) {
        this.context = context;

        scroller = new Scroller(context, new SlideInterpolator());

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        Resources res = context.getResources();
        // Example: a 1080 px display and a 120 px margin give slideWidth 960, so scrollX ranges
        // over -960..0.
        slideWidth = res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(R.dimen.plugin_margin_right);
        maxScrollX = 0;
        minScrollX = -slideWidth;
        minFlingLength = res.getDimensionPixelSize(R.dimen.slidelayer_min_length_for_fling_snap);
        snapVelocity = (int) res.getInteger(R.integer.slidelayer_snapvelocity);
        // Empty rects mean the hit rect has not been read yet; onInterceptTouchEvent fills them on
        // first use.
        dockRect = new Rect();
        searchBarRect = new Rect();
        minScrollOffset = res.getDimensionPixelSize(R.dimen.slidelayer_min_offeset_scrollx);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up by id and any may be absent; dock, searchBar, pluginView and
        // workspace are checked for null before use.
        pluginView = findViewById(R.id.pluginView);
        workspace = (Workspace) findViewById(R.id.workspace);
        dock = (DockView)findViewById(R.id.dock);
        searchBar = (SearchDropTargetBar)findViewById(R.id.qsb_bar);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event, whether passed on or not, feeds the velocity tracker so that a fling can be
        // measured on UP.
        trackVelocity(ev);
        if (getChildCount() > 0) {
            // The panel takes part only when the workspace is in its normal state, the launcher
            // allows sliding and the setting is on.
            if (workspace == null || !workspace.isNormalState() || !launcher.isSlideEnabled() || !showSidebar) {
                return super.onInterceptTouchEvent(ev);
            }

            // While the panel is hidden, touches on the dock or search bar stay with those views
            // and cannot start a slide.
            if (slideState != STATE_SLIDEIN && dock != null && dockRect != null) {
                if (dockRect.isEmpty()) {
                    dock.getHitRect(dockRect);
                }

                if (dockRect.contains((int) ev.getX(), (int) ev.getY())) {
                    return super.onInterceptTouchEvent(ev);
                }
            }
            if (slideState != STATE_SLIDEIN && searchBar != null && searchBarRect != null) {
                if (searchBarRect.isEmpty()) {
                    searchBar.getHitRect(searchBarRect);
                }

                if (searchBarRect.contains((int) ev.getX(), (int) ev.getY())) {
                    return super.onInterceptTouchEvent(ev);
                }
            }

            int action = ev.getAction();
            // Once the layer follows the finger, further moves are claimed without the strip
            // checks below.
            if (action == MotionEvent.ACTION_MOVE && touchState == TOUCHSTATE_HORIZONTAL_SCROLL) {
                return true;
            }

            // The edge-strip test runs only on DOWN; its result in inTouchArea governs the rest of
            // the gesture.
            if (action == MotionEvent.ACTION_DOWN) {
                isTouchInArea(ev);
            }

            // Gestures starting outside the strip are left to the children unless the panel is
            // shown.
            if (!inTouchArea && slideState != STATE_SLIDEIN) {
                return super.onInterceptTouchEvent(ev);
            }

            boolean retVal = true;
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    // Skipped when no DOWN was recorded, since startDragIfNeeded looks up
                    // activePointerId.
                    if (activePointerId != -1) {
                        handleMoveEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    touchStartX = x;
                    lastX = touchStartX;
                    lastY = y;
                    scrollRemainder = 0.0f;
                    totalDistance = 0.0f;
                    activePointerId = ev.getPointerId(0);
                    firstTouch = true;

                    // With no animation running, the gesture starts idle. If one is running, the
                    // DOWN catches the layer when it is heading to the shown position (finalX
                    // below 0) or still has more than minScrollOffset to travel, so the finger
                    // takes over from the animation.
                    if (scroller.isFinished()) {
                        touchState = TOUCHSTATE_NORMAL;
                        scroller.abortAnimation();
                    } else {
                        final int finalX = scroller.getFinalX();
                        final int startX = scroller.getStartX();
                        final int currX = scroller.getCurrX();
                        if (finalX < 0
                                || (finalX >= 0 && Math.abs(finalX - currX) > minScrollOffset)) {
                            touchState = TOUCHSTATE_HORIZONTAL_SCROLL;
                        }
                    }

                    // While the panel is shown, a DOWN right of slideWidth falls on the uncovered
                    // strip; DRAG makes the following UP close the panel. Example: with slideWidth
                    // 960, a DOWN at x 1000 gives DRAG.
                    if (touchState != TOUCHSTATE_DRAG) {
                        if (slideState == STATE_SLIDEIN && x > slideWidth) {
                            touchState = TOUCHSTATE_DRAG;
                        }
                    }
                    break;
                }

                // Hands tracking to the remaining pointer; the velocity tracker is dropped, and
                // trackVelocity starts a fresh one on the next event.
                case MotionEvent.ACTION_POINTER_UP:
                    gestureActive = false;
                    handlePointerUp(ev);
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    touchState = TOUCHSTATE_NORMAL;
                    firstTouch = false;
                    activePointerId = -1;
                    gestureActive = false;
                    recycleVelocityTracker();
                }
                break;
            }

            // The gesture is taken from the children only once a scroll or drag state is reached;
            // in NORMAL they keep it.
            if (touchState == TOUCHSTATE_NORMAL) {
                retVal = false;
            }

            return retVal;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Full display size in pixels, matching the raw screen coordinates that isTouchInArea tests.
     */
    private Point getDisplaySize() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Builds touchArea from the ratios on first call if the settings callbacks have not built it.
     * It then records the hit in inTouchArea and marks the gesture active; getRawX/getRawY put the
     * strip in screen coordinates, not view coordinates.
     */
    protected boolean isTouchInArea(MotionEvent event) {
        if (this.touchArea == null) {
            Point size = getDisplaySize();
            float left = size.x * ratioLeft;
            float top = size.y * ratioTop;
            float right = size.x * ratioRight;
            float bottom = size.y * ratioBottom;
            this.touchArea = new RectF(left, top, right, bottom);
        }

        boolean isTouchIn = false;
        if (touchArea.contains(event.getRawX(), event.getRawY())) {
            isTouchIn = true;
        }
        inTouchArea = isTouchIn;
        if (inTouchArea) {
            gestureActive = true;
        }
        return isTouchIn;
    }

    protected void handleMoveEvent(MotionEvent event) {
        startDragIfNeeded(event, 1.0f);
    }

    /**
     * Does nothing while the panel is shown. Otherwise it starts the horizontal scroll when the
     * active pointer has moved right more than touchSlop times slopScale, and more horizontally
     * than vertically. The distance is measured from the DOWN position, since lastX and lastY move
     * only once the scroll starts. Example: with touchSlop 24, dx 30 and dy 10 start the scroll;
     * dx 30 and dy 40 do not.
     */
    protected void startDragIfNeeded(MotionEvent event, float slopScale) {
        if (slideState == STATE_SLIDEIN) {
            return;
        }
        boolean isLeftScroll = false;
        final int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex != -1) {
            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);
            int delta = (int) (x - lastX);
            int dy = (int) Math.abs(y - lastY);
            if (delta > Math.round(touchSlop * slopScale)) {
                if (delta > dy) {
                    isLeftScroll = true;
                }
            }
            if (isLeftScroll) {
                if (pluginView != null) {
                    // The panel becomes visible before the first scroll step; computeScroll hides
                    // it again after a settle at 0.
                    pluginView.setVisibility(View.VISIBLE);
                }
                touchState = TOUCHSTATE_HORIZONTAL_SCROLL;
                totalDistance += Math.abs(lastX - x);
                lastX = x;
                scrollRemainder = 0.0f;
                cancelChildLongPress();
            }
        }
    }

    private void onTouchIdle(MotionEvent event) {
    }

    /**
     * Once per gesture, gated by firstTouch, cancels the long press on the child whose index
     * equals slideState.
     */
    private void cancelChildLongPress() {
        if (firstTouch) {
            firstTouch = false;
            final View currentPage = getPageAt(slideState);
            if (currentPage != null) {
                currentPage.cancelLongPress();
            }
        }
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /**
     * When the active pointer lifts, switches to the other of the first two pointers and restarts
     * measurement from its position. Clearing the tracker keeps the lifted finger's samples out of
     * the fling velocity.
     */
    private void handlePointerUp(MotionEvent event) {
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            touchStartX = event.getX(newPointerIndex);
            lastX = touchStartX;
            lastY = event.getY(newPointerIndex);
            scrollRemainder = 0.0f;
            activePointerId = event.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * The tracker is obtained on demand and released by recycleVelocityTracker at the end of a
     * gesture.
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }

        trackVelocity(ev);

        boolean retVal = true;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A DOWN stops any running animation and leaves the layer where it is, for the
                // finger to move.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                touchStartX = ev.getX();
                lastX = touchStartX;
                scrollRemainder = 0.0f;
                totalDistance = 0.0f;
                activePointerId = ev.getPointerId(0);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (touchState == TOUCHSTATE_HORIZONTAL_SCROLL) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    // A positive delta means the finger moved left, which raises scrollX and
                    // pushes the panel back out. Example: lastX 100, remainder 0 and x 97.5 give
                    // delta 2.5, scrollBy 2 and remainder 0.5; a next x of 97 then gives delta
                    // 1.0.
                    final float delta = lastX + scrollRemainder - x;

                    totalDistance += Math.abs(delta);

                    // Moves under one pixel accumulate, since lastX is not advanced for them.
                    if (Math.abs(delta) >= 1.0f) {
                        // scrollBy goes through the clamping scrollTo, which keeps the layer in
                        // -slideWidth..0 and sets slideState at either end.
                        scrollBy((int) delta, 0);
                        lastX = x;
                        scrollRemainder = delta - (int) delta;
                        // Feedback vibrates on the first real step of a drag that began in the
                        // strip; clearing inTouchArea stops repeats.
                        if (inTouchArea) {
                            if (slideState != STATE_SLIDEIN) {
                                if (touchFeedback) {
                                    vibrateFeedback();
                                    inTouchArea = false;
                                }
                            }
                        }
                    } else {
                        awakenScrollBars();
                    }
                } else {
                    handleMoveEvent(ev);
                }
            }
            break;
            // A cancelled drag settles by position alone, with no fling test.
            case MotionEvent.ACTION_CANCEL: {
                if (touchState == TOUCHSTATE_HORIZONTAL_SCROLL) {
                    settleAfterDrag();
                }
                touchState = TOUCHSTATE_NORMAL;
                activePointerId = -1;
                gestureActive = false;
                recycleVelocityTracker();
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (touchState == TOUCHSTATE_HORIZONTAL_SCROLL) {
                    final int activePointerId = this.activePointerId;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    final int snapVelocity = this.snapVelocity;

                    totalDistance += Math.abs(lastX + scrollRemainder - x);

                    // The panel opens if more than 40% of it is revealed, or after a rightward
                    // fling longer than minFlingLength and faster than snapVelocity; otherwise it
                    // closes. Example: with slideWidth 960 the snap line is scrollX -384, so a
                    // release at -500 opens even on a leftward fling, while a release at -200
                    // opens only on such a rightward fling.
                    boolean isSnap = getScrollX() < (-0.4f * slideWidth);
                    final boolean isFling = totalDistance > minFlingLength && Math
                            .abs(velocityX) > snapVelocity;

                    if (!isSnap && (!isFling || velocityX <= 0)) {
                        hideSlide();
                    } else {
                        showSlide();
                    }
                } else if (touchState == TOUCHSTATE_DRAG) {
                    hideSlide();
                } else {
                    onTouchIdle(ev);
                }
                // Whatever the outcome, tracking is reset for the next DOWN.
                touchState = TOUCHSTATE_NORMAL;
                activePointerId = -1;
                gestureActive = false;
                recycleVelocityTracker();
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                gestureActive = false;
                handlePointerUp(ev);
                break;
            default:
                break;
        }
        return retVal;
    }

    /**
     * Same 40% rule as UP, without the fling test.
     */
    private void settleAfterDrag() {
        boolean isSnap = (getScrollX() < -0.4f * slideWidth);
        if (isSnap) {
            showSlide();
        } else {
            hideSlide();
        }
    }

    /**
     * Animates from the current scrollX to -slideWidth over 550 ms, restarting from the current
     * position if another animation is running. Example: slideWidth 960 and scrollX -200 give dx
     * -760.
     */
    public void showSlide() {
        if (scroller != null) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            int curX = getScrollX();
            int dx = -slideWidth - curX;
            scroller.startScroll(curX, 0, dx, 0, 550);
            invalidate();
            scrollTarget = STATE_SLIDEIN;
        }
    }

    /**
     * Animates back to scrollX 0 over 550 ms; computeScroll then hides pluginView and notifies the
     * listener.
     */
    public void hideSlide() {
        if (scroller != null) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            int curX = getScrollX();
            int dx = -curX;
            scroller.startScroll(curX, 0, dx, 0, 550);
            invalidate();
            scrollTarget = STATE_SLIDEOUT;
        }
    }

    /**
     * All scrolling, by touch or by animation, passes through here. x is clamped to
     * minScrollX..maxScrollX, and slideState changes only when a bound is reached, so in between
     * it keeps its last value.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (x <= minScrollX) {
            slideState = STATE_SLIDEIN;
            super.scrollTo(minScrollX, y);
        } else if (x >= maxScrollX) {
            slideState = STATE_SLIDEOUT;
            super.scrollTo(maxScrollX, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    /**
     * Runs on each redraw. While the Scroller runs, it applies the current offset and invalidates
     * to schedule the next frame. Once the Scroller has stopped and no touch gesture is in
     * progress, slideState is settled from scrollX (any negative value counts as shown) and
     * pluginView is hidden at 0.
     */
    @Override
    public void computeScroll() {
        if (null != this.scroller) {
            if (this.scroller.computeScrollOffset()) {
                if (getScrollX() != this.scroller.getCurrX() || getScrollY() != this.scroller.getCurrY()) {
                    this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
                }

                this.invalidate();
            } else if (this.touchState == 0) {
                if (this.getScrollX() < 0) {
                    this.slideState = 0;
                } else {
                    this.slideState = 1;
                    if (this.pluginView != null) {
                        this.pluginView.setVisibility(View.GONE);
                    }
                }

                // scrollTarget, set by showSlide and hideSlide, makes the listener hear of each
                // finished animation once and not on every later redraw.
                if (this.scrollTarget != -1) {
                    this.scrollTarget = -1;
                    this.notifySlideChanged();
                }
            }

        }
    }

    /**
     * pluginView is measured at exactly slideWidth so that it fits the scroll range; the other
     * visible children with layout params get this view's own specs. Visibility 8 is View.GONE.
     * The size recorded here gates touchArea rebuilds in the settings callbacks.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = this.getChildCount();
        if (childCount != 0) {
            int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.slideWidth, View.MeasureSpec.EXACTLY);
            if (this.pluginView != null && this.pluginView.getVisibility() != 8) {
                this.pluginView.measure(childWidthMeasureSpec, heightMeasureSpec);
            }

            for (int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                if (child != null && child.getLayoutParams() != null && child != this.pluginView && child.getVisibility() != 8) {
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            this.measuredWidth = getMeasuredWidth();
            this.measuredHeight = getMeasuredHeight();

        }
    }

    /**
     * pluginView sits wholly left of the origin, out of sight at scrollX 0; the other visible
     * children are placed one after another from x 0 by measured width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        if (childCount != 0) {
            if (this.pluginView != null && this.pluginView.getVisibility() != 8) {
                this.pluginView.layout(-this.pluginView.getMeasuredWidth(), 0, 0, this.pluginView.getMeasuredHeight());
            }

            int leftOffset = 0;
            for (int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    if (child != this.pluginView) {
                        int width = child.getMeasuredWidth();
                        child.layout(leftOffset, 0, leftOffset + width, child.getMeasuredHeight());
                        leftOffset += width;
                    }
                }
            }
        }
    }

    public int getSlideState() {
        return slideState;
    }

    /** The sidebar's state as the launcher reads it: 0 (View.VISIBLE) when it is shown. */
    public int getState() {
        return getSlideState();
    }

    /**
     * The panel is made visible before the animation so that it shows during the slide.
     */
    public void open() {
        if (pluginView != null) {
            pluginView.setVisibility(View.VISIBLE);
        }
        showSlide();
    }

    public void close() {
        hideSlide();
    }

    /**
     * Takes the state from the scroll position when no slide runs (0 shown, 1 hidden) and
     * returns it.
     */
    public int updateState() {
        if (scroller.isFinished() && touchState == TOUCHSTATE_NORMAL) {
            slideState = getScrollX() < 0 ? STATE_SLIDEIN : STATE_SLIDEOUT;
        }
        return slideState;
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * Reports slideState as computeScroll settled it.
     */
    private void notifySlideChanged() {
        if (slideListener != null) {
            slideListener.onSlideStateChanged(slideState);
        }
    }

    public void setLauncher(Launcher l) {
        launcher = l;
    }

    private void vibrateFeedback() {
        vibrator.vibrate(50);
    }

    private Context context;
    @Override
    public void onSettingsAttached(LauncherSettings setting) {
        touchFeedback = setting.slidebarTouchFeedback > 0;
        showSidebar = setting.slidebar > 0;
        ratioLeft = setting.slidebarRatioLeft;
        ratioTop = setting.slidebarRatioTop;
        ratioRight = setting.slidebarRatioRight;
        ratioBottom = setting.slidebarRatioBottom;

        // Caps the strip's right edge at 5% of the display width.
        if(ratioRight > 0.05f){
            ratioRight = 0.05f;
        }

        if (measuredWidth > 0 && measuredHeight > 0) {
            Point size = getDisplaySize();
            float left = size.x * ratioLeft;
            float top = size.y * ratioTop;
            float right = size.x * ratioRight;
            float bottom = size.y * ratioBottom;
            this.touchArea = new RectF(left, top, right, bottom);
        }
        Log.i("SlideLayer",String.format("initBySettingData: showsidebar:%b touchfeedback:%b width:%d height%d " +
        "mRatioLeft:%f mRatioTop:%f mRatioRight:%f mRatioBottom:%f",showSidebar,touchFeedback,measuredWidth,measuredHeight,ratioLeft,ratioTop,ratioRight,ratioBottom));

    }
    @Override
    public void onSettingsDetached(LauncherSettings setting) {
        touchFeedback = setting.slidebarTouchFeedback > 0;
        showSidebar = setting.slidebar > 0;
        ratioLeft = setting.slidebarRatioLeft;
        ratioTop = setting.slidebarRatioTop;
        ratioRight = setting.slidebarRatioRight;
        ratioBottom = setting.slidebarRatioBottom;

        if(ratioRight > 0.05f){
            ratioRight = 0.05f;
        }

        if (measuredWidth > 0 && measuredHeight > 0) {
            Point size = getDisplaySize();
            float left = size.x * ratioLeft;
            float top = size.y * ratioTop;
            float right = size.x * ratioRight;
            float bottom = size.y * ratioBottom;
            this.touchArea = new RectF(left, top, right, bottom);
        }
        Log.i("SlideLayer",String.format("onSettingsChange: showsidebar:%b touchfeedback:%b width:%d height%d " +
                "mRatioLeft:%f mRatioTop:%f mRatioRight:%f mRatioBottom:%f",showSidebar,touchFeedback,measuredWidth,measuredHeight,ratioLeft,ratioTop,ratioRight,ratioBottom));

    }

    @Override
    public void onSettingsChanged(LauncherSettings setting){
    }

    /**
     * True while a gesture that began in the edge strip is in progress.
     */
    public boolean isGestureActive() {
        return gestureActive;
    }

}
