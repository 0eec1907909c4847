/*
 * Hosts the editor's cards (CardLayout children) in a paged grid. onLayout places visible cards
 * row by row, previewColumns per row and cellsPerPage per page, with each page one view width
 * further right, and sets each card's id to its child index. Touches go through the two touch
 * handlers to a PageScroller for paging. A card's drag action starts a DragController drag:
 * onDragOver renumbers ids with moveCard, dispatchDraw animates the shift, commitMove reorders the
 * children, and onDropCompleted reports the result. The mode field picks what each frame draws,
 * while additions and removals keep a trailing add card while room remains and report home and
 * default card changes to the WorkspaceCallback.
 */
package com.evrotia.go.mini.launcher.screenedit;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.drag.DragController;
import com.evrotia.go.mini.launcher.drag.DragObject;
import com.evrotia.go.mini.launcher.drag.DragSource;
import com.evrotia.go.mini.launcher.drag.DropTarget;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.DrawableTintUtils;
import com.evrotia.go.mini.widget.gowidget.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the drag source of every card drag and as a drop target that refuses drops in
 * acceptDrop, yet uses onDragOver to reorder cards while the drag moves.
 */
public class SenseWorkspace extends ViewGroup implements DragSource, DropTarget, PageScrollListener, CardActionListener {
    /**
     * Number of add cards kept at the end; insertNewCard inserts this many slots before the end,
     * so a new card lands ahead of the add card.
     */
    static final int AddCard_SIZE = 1;

    /**
     * Card type that appendNewCard passes to the CardLayout constructor; removeAddCard and
     * ensureAddCard test for the same value as the literal 1.
     */
    static final int ADDCARD_TYPE = 1;

    static final int DEFAULT_ANIMATION_DURATION = 400;

    static final int DEFAULT_PREVIEW_WIDTH = 160;

    /**
     * Touch state while no horizontal swipe has been detected; onInterceptTouchEvent steals the
     * gesture only when the state differs from this.
     */
    private static final int DEFAULT_TOUCHSTATE = 0;

    static final int DRAWMODE_BACKWARD_SHIFT = 6;

    static final int DRAWMODE_FORWARD_SHIFT = 5;

    /**
     * The DRAWMODE values are stored in mode and pick the branch of dispatchDraw; any value not
     * listed falls back to ordinary child drawing, as SCROLLING does.
     */
    static final int DRAWMODE_IDLE = 0;

    static final int DRAWMODE_ONPAGE_ZOOMIN = 1;

    static final int DRAWMODE_ONPAGE_ZOOMING = 2;

    static final int DRAWMODE_ONPAGE_ZOOMOUT = 4;

    public static final int DRAWMODE_SCROLLING = 3;

    /**
     * canAddCard allows an addition while the child count is at most this, ensureAddCard appends
     * the add card only below it, and insertNewCard drops the add card once the count passes it.
     */
    static final int MAX_SIZE = 9;

    /**
     * removeCard refuses, with a toast, once only MIN_SIZE + 1 children remain.
     */
    static final int MIN_SIZE = 1;

    /**
     * Set once horizontal travel passes the touch slop; from then on, moves are intercepted.
     */
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Uptime at which the running animation started; zero means the next dispatchDraw takes the
     * current uptime as the start and draws with zero elapsed time, which is how callers restart
     * an animation.
     */
    private long animStartTime;

    /**
     * One of the DRAWMODE values; it decides which draw method dispatchDraw calls on each frame.
     */
    private int mode;

    /**
     * View drawn over the shrinking grid during the zoom-out.
     */
    private View zoomedView;

    /**
     * Scale pivot for both zoom animations, set by scrollToCell from the focused cell's position.
     */
    private float pivotX;

    private float pivotY;

    /**
     * Current child slot of the dragged card; startCardDrag sets it from the card id and
     * commitMove moves it to toIndex, so checkDropTarget compares against where the card sits now.
     */
    private int draggedIndex;

    /**
     * Start rectangle for the backward-shift animation, shifted by the card's page; resetDragState
     * clears it.
     */
    private Rect previewRect;

    public float previewScale;

    private int currentPage;

    private float lastTouchX;

    public int pageSpacing;

    private boolean firstLayout;

    private int scrollDuration;

    private final int zoomDuration;

    private final int moveDuration;

    /**
     * First card id that slides during the DRAWMODE_ONPAGE_ZOOMING animation; addView sets it to
     * the child count, which no id reaches, and removeCard sets it to the removed card's id.
     */
    private int insertBase;

    /**
     * Slot of the card the zoom-out focuses on; drawZoomOut derives the page start from it.
     */
    private int focusIndex;

    private int fadeOutDuration;

    private int fadeInDuration;

    /**
     * Child slots of the move in progress, -1 when none; moveCard sets them and onDropCompleted
     * clears them after reporting the move.
     */
    private int fromIndex;

    private int toIndex;

    /**
     * Set by commitMove so the next onLayout calls onMoveFinished once the reordered children have
     * been laid out.
     */
    private boolean pendingMove;

    /**
     * Home card's id as last reported by moveCard, used by onDropCompleted when no home card is
     * held.
     */
    private int lastActiveIndex;

    /**
     * While true, both touch handlers consume every event without acting, so the cards underneath
     * get nothing.
     */
    private boolean touchLocked;

    /**
     * Set when a card drag starts and cleared on touch up or drop end; a second drag action while
     * it is set only resets that card's touch state.
     */
    private boolean dropHandled;

    public int cellWidth;

    public int cellHeight;

    public int topMargin;

    public int horizontalGap;

    public int verticalGap;

    /**
     * Color whose alpha byte caps the overlay alpha computed in the zoom animations.
     */
    private int overlayColor;

    private int pageCount;

    private WorkspaceCallback callback;

    private int touchState;

    private boolean dragEnabled;

    private PageScroller scroller;

    private DragController dragController;

    /**
     * Incremented when an add card is appended and decremented when one is removed.
     */
    private int cardIndexOffset;

    /**
     * Id the dragged card had when the drag began, -1 otherwise; it outlives fromIndex and
     * toIndex, so removeCard can delete the right screen after an accepted drop.
     */
    private int draggedCardId;

    private int offsetX;

    private int offsetY;

    /**
     * Offset from the touched card's centre to the touch-down point, subtracted from drag
     * positions in onDragOver.
     */
    private int touchOffsetX;

    private int touchOffsetY;

    /**
     * Point of the last swap, or zero at rest; checkDropTarget needs the drag to move more than
     * one gap away from it before another swap.
     */
    private int[] dragStartPos;

    /**
     * Page-local rectangles of the current page's cards, taken when a drag starts and set to null
     * when it ends; index i stands for slot pageStart + i in checkDropTarget and moveCard.
     */
    private List pageRects;

    private int touchSlop;

    private int previewRows;

    private int previewColumns;

    /**
     * Cards per page, previewRows times previewColumns; layout, paging, hit tests and animations
     * all divide by it.
     */
    private int cellsPerPage;

    private boolean acceptDrops;

    /**
     * Card made invisible for the drag; onDropCompleted shows it again when the drop fails or too
     * few cards remain.
     */
    private View hiddenDragView;

    /**
     * Top of the first row of cards; initSettings and updateSettings can add the status bar height
     * to defaultHeaderHeight.
     */
    public int headerHeight;

    private int cellPaddingX;

    private int cellPaddingY;

    private int dragPaddingX;

    private int dragPaddingY;

    private int previewWidth;

    private int previewHeight;

    private int extraTopOffset;

    private int extraLeftOffset;

    /**
     * A weak reference does not keep the launcher reachable; onDropCompleted skips the refresh
     * once it has been cleared.
     */
    private WeakReference launcherRef;

    public int defaultHeaderHeight;

    private int screenLayoutId;

    private Context context;

    /**
     * True while the add card is absent after removeAddCard; saveScreenCount then counts every
     * child, and the first layout pass calls removeAddCard again.
     */
    private boolean pendingRefresh;

    private int pendingPage;

    /**
     * Set when settleScroll cuts a shift short; onMoveFinished then makes the card at toIndex
     * visible.
     */
    private boolean pendingReveal;

    /**
     * Card that reported a touch or started a drag; while it is set, touch-down is intercepted,
     * and the end of each gesture clears it after resetting its touch state.
     */
    private CardLayout draggedCard;

    /**
     * Card carrying the home flag, kept in step by addCard, selectCard and removeCard.
     */
    private CardLayout homeCard;

    public SenseWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * cellsPerPage is fixed here from the preview row and column resources, so every later grid
     * computation shares one shape; the header height starts from the search bar dimension.
     */
    public SenseWorkspace(Context context1, AttributeSet attrs, int defStyle) {
        super(context1, attrs, defStyle);
        firstLayout = true;
        scrollDuration = 500;
        touchState = 0;
        zoomDuration = DEFAULT_ANIMATION_DURATION;
        moveDuration = 350;
        insertBase = -1;
        focusIndex = -1;
        fadeOutDuration = 330;
        fadeInDuration = 330;
        fromIndex = -1;
        toIndex = -1;
        pendingMove = false;
        lastActiveIndex = -1;
        touchLocked = false;
        dropHandled = false;
        overlayColor = 0x99000000;
        dragEnabled = true;
        cardIndexOffset = 0;
        draggedCardId = -1;
        touchOffsetX = 0;
        touchOffsetY = 0;
        dragStartPos = new int[2];
        pageRects = new ArrayList();
        acceptDrops = false;
        hiddenDragView = null;
        cellPaddingX = 9;
        cellPaddingY = 10;
        dragPaddingX = 9;
        dragPaddingY = 21;
        previewWidth = DEFAULT_PREVIEW_WIDTH;
        previewHeight = DEFAULT_PREVIEW_WIDTH;
        extraTopOffset = 0;
        extraLeftOffset = 0;
        screenLayoutId = R.id.screenlayout;
        pendingPage = -1;
        pendingReveal = false;
        context = context1;
        scroller = new PageScroller(this);
        scroller.setSpeedFactor(20);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        Resources res = getResources();
        previewRows = res.getInteger(R.integer.sense_preview_rows);
        previewColumns = res.getInteger(R.integer.sense_preview_columns);
        previewWidth = DEFAULT_PREVIEW_WIDTH;
        previewHeight = DEFAULT_PREVIEW_WIDTH;
        cellsPerPage = previewRows * previewColumns;
        headerHeight = context1.getResources().getDimensionPixelOffset(R.dimen.qsb_bar_height);
        defaultHeaderHeight = headerHeight;
        dragStartPos[0] = 0x00000000;
        dragStartPos[1] = 0x00000000;
        // Asks for focus at creation; onScrollFinish later clears a focused card when the page
        // changes.
        requestFocus();
    }

    public void setCardIndexOffset(int offset) {
        cardIndexOffset = offset;
    }

    public void setCallback(WorkspaceCallback cb) {
        callback = cb;
    }

    /**
     * Registers this editor as the card's listener and records a card that reports itself as home;
     * dragController must already be set before a DropTarget card is added.
     */
    public void addCard(CardLayout page) {
        page.setListener(this);
        addView(page);
        if (page.isHomeCard())
            homeCard = page;
        if (page instanceof DropTarget)
            dragController.addDropTarget((DropTarget) page);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int screenWidth;
        int page;
        int cellX;
        int cellY;
        int width;
        int cellCount;
        screenWidth = right - left;
        page = -1;
        cellX = 0;
        cellY = 0;
        cellCount = 0;
        width = getChildCount();
        if (width <= 0)
            return;
        int i = 0;
        CardLayout view;
        CardLayout moveToView;
        for (; i < width; i++) {
            view = (CardLayout) getChildAt(i);
            if (view != null) {
                // The child index becomes the id, which moveCard, removeCard and the callbacks
                // treat as the card's slot.
                view.setId(i);
                moveToView = (CardLayout) getChildAt(fromIndex);
                // After commitMove, the child now at fromIndex already carries that slot as its id
                // from moveCard, so onMoveFinished runs once the loop reaches it.
                if (pendingMove && moveToView != null && i == moveToView.getId()) {
                    onMoveFinished();
                }
                // Cards that are GONE take no slot; INVISIBLE ones, such as the dragged card, keep
                // theirs.
                if (view.getVisibility() != 8) {
                    // Every cellsPerPage cards start a new page one screen width to the right at
                    // the header's bottom, and every previewColumns cards start a new row. With a
                    // 3 by 3 grid, card 3 opens row two of page 0 and card 9 opens page 1 at x =
                    // screenWidth + topMargin + extraLeftOffset.
                    if (cellCount % (cellsPerPage) == 0) {
                        cellY = headerHeight;
                        page++;
                        cellX = (page * screenWidth + topMargin) + extraLeftOffset;
                    } else if (cellCount % previewColumns == 0) {
                        cellY += cellHeight + verticalGap;
                        cellX = page * screenWidth + topMargin + extraLeftOffset;
                    } else {
                        cellX += cellWidth + horizontalGap;
                    }
                    view.layout(cellX, cellY, cellX + cellWidth, cellY + cellHeight);
                    cellCount++;
                }

            }
        }
        // The first pass drops an add card if removeAddCard ran before layout, then tells the
        // callback.
        if (firstLayout) {
            firstLayout = false;

            if (pendingRefresh) {
                removeAddCard();
            }

            if (callback != null)
                callback.onFirstLayout();
        }

        // Idle and zoom-in modes call onIdle; in scrolling mode the cards refresh, and the
        // scroller snaps to currentPage unless it is still moving.
        if (mode <= DRAWMODE_ONPAGE_ZOOMIN)
            onIdle();
        else {
            if (mode == DRAWMODE_SCROLLING)
                refreshCards();
            if (scroller.isFinished())
                scroller.setCurrentPage(currentPage);
        }

        // The page count is recomputed after every layout, so the scroller's bounds follow added
        // or removed cards.
        pageCount = updatePageCount();
        scroller.setPageCount(pageCount);
    }

    /**
     * Slot of the first card on the scroller's page; with 9 cells per page, page 1 starts at 9.
     */
    public int getCurrentPageStart() {
        return scroller.getCurrentPage() * cellsPerPage;
    }

    /**
     * Renumbers ids so the card at from takes slot to and every card in between moves one step
     * toward from, then starts the shift animation; the children are reordered only later, in
     * commitMove. Only cards on the current page are visited, so pageRects must hold that page's
     * rectangles, as it does during a drag. For from 1 and to 3, the card at 3 gets id 2, the card
     * at 2 gets id 1, and the card at 1 gets id 3.
     */
    public void moveCard(int from, int to) {
        if (from < 0 || from >= getChildCount()) {
            return;
        }
        if (to >= getChildCount() || to < 0) {
            return;
        }
        int pageStart = getCurrentPageStart();
        int numCellsOnPage = pageRects.size();
        int lowId = Math.min(from, to);
        int highId = Math.max(from, to);
        for (int index = 0; index < numCellsOnPage; index++) {
            CardLayout moveToView = null;
            CardLayout card = (CardLayout) getChildAt(index + pageStart);
            boolean isDefaultCard = false;
            isDefaultCard = card != null ? card.isDefaultCard() : false;
            if (index + pageStart == to) {
                moveToView = (CardLayout) getChildAt(from);
                moveToView.setId(to);
                // A default card that moves or is shifted has its new slot reported at once.
                if (moveToView.isDefaultCard())
                    callback.onDefaultCardChanged(to);
                if (from > to) {
                    if (isDefaultCard) {
                        callback.onDefaultCardChanged(to + 1);
                    }
                    card.setId(to + 1);
                } else {
                    if (isDefaultCard) {
                        callback.onDefaultCardChanged(to - 1);
                    }
                    card.setId(to - 1);
                }
            } else if ((index + pageStart) < highId && (index + pageStart) > lowId) {
                if (from > to) {
                    card.setId(index + pageStart + 1);
                    if (isDefaultCard) {
                        callback.onDefaultCardChanged(index + pageStart + 1);
                    }
                } else {
                    card.setId(index + pageStart - 1);
                    if (isDefaultCard) {
                        callback.onDefaultCardChanged(index + pageStart - 1);
                    }
                }
            }
        }
        // The home card's new slot is reported unpersisted (false) and remembered for
        // onDropCompleted.
        if (callback != null && homeCard != null) {
            if (indexOfChild(homeCard) != homeCard.getId()) {
                callback.onHomeCardChanged(homeCard.getId(), false);
                lastActiveIndex = homeCard.getId();
            }
        }

        fromIndex = from;
        toIndex = to;

        touchLocked = false;
        // Zero restarts the animation clock on the next frame.
        animStartTime = 0;
        mode = DRAWMODE_FORWARD_SHIFT;
        postInvalidate();
    }

    /**
     * Ends the backward-shift animation: returns the dragged slot to 0, puts back an add card if
     * room allows, and resumes ordinary drawing.
     */
    private void resetDragState() {
        draggedIndex = 0;
        previewRect = null;
        ensureAddCard();
        mode = DRAWMODE_SCROLLING;
    }

    /**
     * With animate, points the zoom-in at the cell and starts it; otherwise switches straight to
     * ordinary drawing.
     */
    public void scrollToPage(int cellId, boolean animate) {
        if (animate) {
            scrollToCell(cellId);
            mode = DRAWMODE_ONPAGE_ZOOMIN;
        } else {
            mode = DRAWMODE_SCROLLING;
            animStartTime = 0;
        }
    }

    /**
     * Starts the zoom-out toward the card at position with view drawn over it; scrollToCell sets
     * the pivot and restarts the clock.
     */
    public void beginPageZoom(int position, View view) {
        focusIndex = position;
        mode = DRAWMODE_ONPAGE_ZOOMOUT;
        setBackgroundColor(0x00000000);
        zoomedView = view;
        if (zoomedView instanceof CellLayout)
            ((CellLayout) zoomedView).setChildrenDrawnWithCacheEnabled(false);
        scrollToCell(position);
        postInvalidate();
    }

    public void unlockTouch() {
        touchLocked = false;
    }

    /**
     * The user is back after the screen was off: a touch lock left by an animation cut off by
     * the screen going off is released, and the cards are drawn again.
     */
    public void onUserPresent() {
        unlockTouch();
        postInvalidate();
    }

    /**
     * The drawer has come over the home screen (true) or has gone (false), as the drawer's
     * transition listeners tell: an open editor (one with cards) hides under the drawer and
     * shows again once the drawer is gone, e.g. when the editor opened while the drawer closed.
     */
    public void setShown(boolean drawerShown) {
        if (getChildCount() > 0) {
            setVisibility(drawerShown ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * An inactive editor takes no touches.
     */
    public void setActive(boolean active) {
        touchLocked = !active;
    }

    /**
     * Ends the zoom-out: touches are released, drawing caches are turned off and the callback is
     * notified.
     */
    private void finishZoom() {
        unlockTouch();
        if (zoomedView instanceof CellLayout) {
            ((CellLayout) zoomedView).setChildrenDrawnWithCacheEnabled(false);
        }

        disableCardCaches();

        if (callback != null)
            callback.onZoomOutFinished();
    }

    /**
     * Each mode's draw method receives the milliseconds since animStartTime; the animated ones
     * post another invalidate to keep frames coming and end once the elapsed time reaches their
     * duration.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int millis = 0;
        if (animStartTime == 0) {
            animStartTime = SystemClock.uptimeMillis();
        } else {
            long currentTime = SystemClock.uptimeMillis();
            millis = (int) (currentTime - animStartTime);
        }

        switch (mode) {
            case DRAWMODE_ONPAGE_ZOOMIN:
                drawZoomIn(canvas, millis);
                break;
            case DRAWMODE_ONPAGE_ZOOMING:
                drawZoomingCards(canvas, millis);
                break;
            case DRAWMODE_ONPAGE_ZOOMOUT:
                drawZoomOut(canvas, millis);
                break;
            case DRAWMODE_IDLE:
                drawIdle(canvas);
                break;
            case DRAWMODE_SCROLLING:
                drawChildren(canvas);
                break;
            case DRAWMODE_BACKWARD_SHIFT:
                drawDroppingCard(canvas, millis);
                break;
            case DRAWMODE_FORWARD_SHIFT:
                drawMovingCards(canvas, millis);
                break;
            default:
                drawChildren(canvas);
        }
    }

    /**
     * Applies a finished shift by moving the dragged child from fromIndex to toIndex, so child
     * order matches the ids moveCard set, and draggedIndex follows the card. It has no effect
     * outside the forward shift, so a second call after the animation already committed changes
     * nothing.
     */
    public void commitMove() {
        if (mode != DRAWMODE_FORWARD_SHIFT)
            return;

        View view = getChildAt(fromIndex);

        if (view != null || toIndex <= getChildCount()) {
            removeView(view);
            addView(view, toIndex);
            draggedIndex = toIndex;
        }

        // The next onLayout sees this and calls onMoveFinished.
        pendingMove = true;
        touchLocked = false;
        mode = DRAWMODE_SCROLLING;
        invalidate();
    }

    /**
     * Called from onLayout after a commit; shows the card at toIndex if settleScroll asked for it,
     * then tells the callback.
     */
    private void onMoveFinished() {
        pendingMove = false;
        View overCard = null;
        if (pendingReveal) {
            overCard = getChildAt(toIndex);
            overCard.setVisibility(View.VISIBLE);
            pendingReveal = false;
        }

        if (callback != null)
            callback.onMoveFinished();
    }

    /**
     * Slides each visible card whose slot lies between fromIndex and toIndex from its laid-out
     * place to the place of the card it replaces, found by getMovingBounds; the other cards draw
     * normally. Progress is the elapsed time over moveDuration, clamped to 1 and eased: at 175 of
     * 350 ms, v is 0.5 and a card has covered 87.5 percent of its path.
     */
    private void drawMovingCards(Canvas canvas, long millis) {
        View overCard = null;
        int numCards = getChildCount();
        int firstChildId = Math.min(fromIndex, toIndex);
        int lastChildId = Math.max(fromIndex, toIndex);
        for (int i = 0; i < numCards; i++) {
            overCard = getChildAt(i);
            int count = canvas.save();
            if (overCard.getVisibility() == View.VISIBLE) {
                if (mode == DRAWMODE_FORWARD_SHIFT
                        && (i >= firstChildId && i <= lastChildId)) {

                    RectF to = getMovingBounds(overCard, i);
                    float v = 0;

                    if (millis >= moveDuration) {
                        v = 1.0f;
                    } else {
                        v = (float) millis / (float) moveDuration;
                    }

                    float dx = interpolate(overCard.getLeft(), to.left, v);
                    float dy = interpolate(overCard.getTop(), to.top, v);
                    canvas.save();
                    // drawView draws at the origin, so the translation alone places the card.
                    canvas.translate(dx, dy);
                    drawView(overCard, canvas);
                    canvas.restore();
                } else {
                    drawChild(canvas, overCard, getDrawingTime());
                }
            }
            canvas.restoreToCount(count);
        }
        // The last frame commits the reorder and returns to scrolling mode.
        if (millis >= moveDuration) {
            commitMove();
        }
        postInvalidate();
    }

    /**
     * Flies the card at draggedIndex from previewRect, shifted by its page's width, to its
     * laid-out corner over moveDuration while the others draw normally, then calls resetDragState.
     * previewRect must be set when this mode is entered.
     */
    private void drawDroppingCard(Canvas canvas, long millis) {
        View view = null;
        int numCards = getChildCount();
        for (int i = 0; i < numCards; i++) {
            view = getChildAt(i);
            int count = canvas.save();
            if (i == draggedIndex) {
                float v = 0;
                if (millis >= moveDuration) {
                    v = 1.0f;
                } else {
                    v = (float) millis / (float) moveDuration;
                }

                int pageOffset = (i / cellsPerPage) * getWidth();
                float x = interpolate(previewRect.left + pageOffset, view.getLeft(), v);
                float y = interpolate(previewRect.top, view.getTop(), v);
                canvas.save();
                canvas.translate(x, y);
                drawView(view, canvas);
                canvas.restore();
            } else {
                drawChild(canvas, view, getDrawingTime());
            }

            canvas.restoreToCount(count);
        }
        if (millis >= moveDuration) {
            resetDragState();
        }
        postInvalidate();
    }

    /**
     * Plays the close-up after removeCard: cards whose id lies from insertBase through the first
     * slot of the next page slide from the next slot, found by getCellBounds, into their own; with
     * 9 cells per page and insertBase 4, ids 4 to 9 slide. The end check runs before drawing, so
     * the last frame already draws every card in place.
     */
    private void drawZoomingCards(Canvas canvas, long millis) {
        if (millis >= zoomDuration) {
            insertBase = getChildCount();
            mode = DRAWMODE_SCROLLING;
        }
        int numCards = getChildCount();
        for (int i = 0; i < numCards; i++) {
            View view = getChildAt(i);
            int count = canvas.save();
            View overCard = null;
            if (mode == DRAWMODE_ONPAGE_ZOOMING && view.getId() >= insertBase
                    && view.getId() <= (insertBase - insertBase % cellsPerPage + cellsPerPage)) {
                RectF from = getCellBounds(view);
                float v = 0;
                if (millis >= zoomDuration) {
                    v = 1.0f;
                } else {
                    v = (float) millis / (float) zoomDuration;
                }

                float dx = interpolate(from.left, view.getLeft(), v);
                float dy = interpolate(from.top, view.getTop(), v);
                canvas.save();
                canvas.translate(dx, dy);
                drawView(view, canvas);
                canvas.restore();
            } else {
                overCard = getChildAt(i);
                if (overCard.getVisibility() == View.VISIBLE)
                    drawChild(canvas, view, getDrawingTime());
            }
            canvas.restoreToCount(count);
        }
        postInvalidate();
    }

    private void drawIdle(Canvas canvas) {

    }

    /**
     * Draws the view's drawing cache at the canvas origin when one can be built and has not been
     * recycled, otherwise draws the view directly; an exception while building the cache also
     * falls back to direct drawing.
     */
    void drawView(View view, Canvas canvas) {
        Bitmap bitmap = null;
        try {
            bitmap = view.getDrawingCache(true);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        } else {
            view.draw(canvas);
        }
    }

    /**
     * Over fadeInDuration, raises the overlay alpha and scales the cards of the page holding
     * currentPage from previewScale up to full size around the pivot, then calls onPagesReloaded.
     */
    private void drawZoomIn(Canvas canvas, long millis) {

        float v = Math.min(1.0f, millis / (float) fadeInDuration);
        // The eased progress from 0 to 255 is multiplied by overlayColor's alpha byte, divided by
        // 256 and moved into the alpha byte with the other channels zero; at full progress an
        // alpha byte A gives (255 × A) >> 8, one less than A for any nonzero A.
        int alpha = (int) interpolate(0f, 255f, v) * (overlayColor >>> 24) >> 8 << 24;
        callback.setOverlayColor(alpha);

        float scale = interpolate(previewScale, 1.0f, v);

        // currentPage is rounded down to a multiple of cellsPerPage to find the first card drawn;
        // 11 with 9 cells per page gives 9.
        int start = currentPage - currentPage % cellsPerPage;
        int end = Math.min(start + previewRows * previewColumns, getChildCount());

        View view = null;
        int count = canvas.save();
        canvas.scale(scale, scale, pivotX, pivotY);
        int dx = 0;
        int dy = 0;
        for (int i = start; i < end; i++) {
            view = getChildAt(i);
            int x = view.getLeft();
            int y = view.getTop();
            // Translations add up across the loop, so each step moves only by the difference from
            // the previous card's corner.
            canvas.translate(x - dx, y - dy);
            drawView(view, canvas);
            dx = x;
            dy = y;
        }

        canvas.restoreToCount(count);

        postInvalidate();

        if (v >= 1f) {
            onPagesReloaded();
        }
    }

    private void drawChildren(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Over fadeOutDuration, fades the overlay alpha to zero and shrinks the grid from full size to
     * previewScale around the pivot, hiding the other cards of the focused page. zoomedView is
     * drawn under a net scale of scale divided by previewScale, which reaches 1 as the animation
     * ends, moved by the scroll position and the offsets from setOffsetX and setOffsetY.
     */
    private void drawZoomOut(Canvas canvas, long millis) {
        float v = Math.min(1.0f, millis / (float) fadeOutDuration);
        int alpha = (int) interpolate(255f, 0f, v) * (overlayColor >>> 24) >> 8 << 24;
        callback.setOverlayColor(alpha);

        float scale = interpolate(1.0f, previewScale, v);

        // Start of the focused card's page; with 9 cells per page, focus 13 gives 9.
        int start = focusIndex - focusIndex % cellsPerPage;
        int end = Math.min(start + cellsPerPage, getChildCount());

        int count = canvas.save();
        canvas.scale(scale, scale, pivotX, pivotY);

        canvas.save();

        for (int i = start; i < end; i++) {
            if (i != focusIndex) {
                View view = getChildAt(i);
                view.setVisibility(View.INVISIBLE);
            }
        }

        canvas.restore();

        if (zoomedView != null) {
            canvas.scale(1.0f / previewScale, 1.0f / previewScale, pivotX, pivotY);
            canvas.translate(getScrollX() + offsetX, offsetY);
            zoomedView.draw(canvas);
        }
        canvas.restoreToCount(count);
        if (v >= 1f)
            finishZoom();
        else
            postInvalidate();
    }

    /**
     * Start rectangle for a card sliding back one slot: the next card's bounds when one follows.
     * For the last card it is a slot of its size to the right at top 0 if the card ends a page, at
     * left 0 below it if it ends a row, and otherwise just to its right.
     */
    private RectF getCellBounds(View view) {
        int id = indexOfChild(view);
        RectF rect = null;
        int viewCount = getChildCount();

        if (id + 1 < viewCount) {
            View nextView = getChildAt(id + 1);
            rect = new RectF(nextView.getLeft(), nextView.getTop(), nextView.getRight(),
                    nextView.getBottom());
        } else if ((id + 1) % cellsPerPage == 0) {
            int left = view.getRight();
            int top = 0;
            rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        } else if ((id + 1) % previewColumns == 0) {
            int left = 0;
            int top = view.getBottom();
            rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        } else {
            int left = view.getLeft() + view.getWidth();
            int top = view.getTop();
            rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        return rect;
    }

    /**
     * Target of a card during the shift: the card at fromIndex heads to toIndex's slot, and the
     * others head to the neighbour one step toward fromIndex, the next child when moving back and
     * the previous one when moving forward. The card keeps its own bounds when no such child
     * exists.
     */
    private RectF getMovingBounds(View v, int index) {
        RectF rect = new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        View associatedView = null;
        if (index == fromIndex) {
            associatedView = getChildAt(toIndex);
        } else {
            if (fromIndex > toIndex) {
                associatedView = getChildAt(index + 1);
            } else {
                associatedView = getChildAt(index - 1);
            }
        }
        if (associatedView != null) {
            rect.left = associatedView.getLeft();
            rect.top = associatedView.getTop();
            rect.right = associatedView.getRight();
            rect.bottom = associatedView.getBottom();
        }
        return rect;
    }

    // cubic ease-out from p1 to p2
    static float interpolate(float p1, float p2, float t) {
        // With p1 0, p2 100 and t 0.5, tc is 0.5, tt is 0.875 and the result is 87.5; t 0 gives p1
        // and t 1 gives p2.
        float tc = 1 - t;
        float tt = 1 - tc * tc * tc;
        float v = (p2 - p1) * tt + p1;
        return v;
    }

    /**
     * Only CardLayout children are allowed. Each addition resets insertBase to the child count, so
     * no card slides in a later zooming frame, and registers DropTarget cards with dragController,
     * which must already be set.
     */
    @Override
    public void addView(View child) {
        if (!(child instanceof CardLayout)) {
            throw new IllegalArgumentException(
                    "A Sense Workspace can only have CardLayout children.");
        }
        super.addView(child);
        insertBase = getChildCount();
        if (child instanceof DropTarget)
            dragController.addDropTarget((DropTarget) child);
    }

    /**
     * Same rules as addView(View), used by commitMove and insertNewCard to place a card at a given
     * slot.
     */
    @Override
    public void addView(View child, int frameIndex) {
        if (!(child instanceof CardLayout)) {
            throw new IllegalArgumentException(
                    "A Sense Workspace can only have CardLayout children.");
        }
        super.addView(child, frameIndex);
        insertBase = getChildCount();

        if (child instanceof DropTarget)
            dragController.addDropTarget((DropTarget) child);
    }

    /**
     * Takes the gesture from the cards once a horizontal swipe passes the touch slop, or at
     * touch-down while a card is marked as touched; a locked editor intercepts everything.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchLocked) {
            return true;
        }

        int action = ev.getAction();
        int eventId = action & MotionEvent.ACTION_MASK;

        if (eventId == MotionEvent.ACTION_MOVE && touchState != DEFAULT_TOUCHSTATE) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        switch (eventId) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = x;
                if (draggedCard != null)
                    return true;
                // The column comes from equal-width columns across the view and the row from
                // findRowForY; the touched child is looked up as col + row × previewColumns, and
                // the offset from its centre is saved for onDragOver.
                int col = (int) (x / (getWidth() / previewColumns));
                int row = findRowForY(y);
                if (row == -1) {
                    return false;
                }
                View view = getChildAt(col + row * previewColumns);
                if (view != null) {
                    float cx = view.getLeft() + (view.getWidth() >> 1);
                    touchOffsetX = (int) (x - cx);
                    float cy = view.getTop() + (view.getHeight() >> 1);
                    touchOffsetY = (int) (y - cy);
                }
                touchState = DEFAULT_TOUCHSTATE;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (touchState != 2) {
                    // Only horizontal travel counts, and the scroller gets the move that crossed
                    // the slop.
                    if ((int) Math.abs(x - lastTouchX) > touchSlop) {
                        touchState = TOUCH_STATE_SCROLLING;
                        scroller.onTouchEvent(ev, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // The end of a gesture resets touch, drop and lock state and releases the marked card.
            case MotionEvent.ACTION_UP:
                touchState = DEFAULT_TOUCHSTATE;
                acceptDrops = false;
                touchLocked = false;
                if (draggedCard != null) {
                    draggedCard.resetTouchState();
                    draggedCard = null;
                }
                dropHandled = false;
                break;
        }

        return touchState != DEFAULT_TOUCHSTATE;
    }

    /**
     * Maps a y position to one of three rows of card height, separated by verticalGap, below the
     * header, using the first child's height; -1 means above the header, inside a gap or below the
     * third row. With header 100, height 200 and gap 20, y 450 is 350 below the header and 130
     * past the first row and its gap, so row 1.
     */
    private int findRowForY(float y) {
        CardLayout view = null;
        y -= headerHeight;

        if (y < 0) {
            return -1;
        }

        view = (CardLayout) getChildAt(0);
        if (view == null)
            return -1;
        int h = view.getHeight();
        if (y <= h) {
            return 0;
        }
        y -= h;
        y -= verticalGap;
        y = (int) y;
        if (y < 0) {
            return -1;
        }
        if (y <= h) {
            return 1;
        }
        y -= h;
        y -= verticalGap;
        if (y < 0) {
            return -1;
        } else if (y <= h) {
            return 2;
        }

        return -1;
    }

    /**
     * Passes every event to the scroller and returns its result; after any non-down event the
     * marked card is released, and touch-up also clears the drag guard and the lock.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchLocked)
            return true;
        boolean consumedEvent = true;
        int action = ev.getAction();

        consumedEvent = scroller.onTouchEvent(ev, action);

        if (action != MotionEvent.ACTION_DOWN) {
            if (draggedCard != null) {
                draggedCard.resetTouchState();
                draggedCard = null;
            }
            if (MotionEvent.ACTION_UP == action) {
                dropHandled = false;
                touchLocked = false;
            }
        }

        return consumedEvent;
    }

    @Override
    public void computeScroll() {
        scroller.computeScroll();
    }

    /**
     * Bounds of the non-GONE cards on the scroller's page, shifted left by that page's width so
     * they are in the same page-local space as drag positions.
     */
    public List getVisibleCardRects() {
        List cardRects = new ArrayList();
        int page = scroller.getCurrentPage();
        int start = cellsPerPage * page;
        int end = Math.min(start + cellsPerPage, getChildCount());
        int adjust = page * getWidth();
        CardLayout view = null;
        Rect rect = null;
        for (int i = start; i < end; i++) {
            view = (CardLayout) getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                rect = new Rect(view.getLeft() - adjust, view.getTop(), view.getRight() - adjust,
                        view.getBottom());
                cardRects.add(rect);
            }
        }
        return cardRects;
    }

    /**
     * Removes the first card of type 1, the add card, and records its absence in pendingRefresh.
     */
    public void removeAddCard() {
        pendingRefresh = true;
        int numCards = getChildCount();
        for (int i = 0; i < numCards; i++) {
            CardLayout view = (CardLayout) getChildAt(i);
            if (view.getCardType() == 1) {
                removeView(view);
                cardIndexOffset--;
                break;
            }
        }
    }

    /**
     * Stops the scroller and resets touch state. If a shift is running, the next frame's elapsed
     * time becomes the uptime minus moveDuration, which exceeds moveDuration once the device has
     * been up longer than twice that, so the shift ends at once and the moved card is shown again.
     */
    public void settleScroll() {
        if (mode == DRAWMODE_FORWARD_SHIFT) {
            pendingReveal = true;
            animStartTime = moveDuration;
        }
        touchState = DEFAULT_TOUCHSTATE;
        scroller.stopScroll();
        postInvalidate();
    }

    /**
     * Below MAX_SIZE children, appends an add card unless the last child already is one, and also
     * when there are no children; this marks the add card as present again.
     */
    public void ensureAddCard() {
        if (getChildCount() < MAX_SIZE) {
            pendingRefresh = false;
            int index = 0;
            int count = getChildCount();

            if (count > 0) {
                index = count - 1;
                if (((CardLayout) getChildAt(index)).getCardType() != 1) {
                    appendNewCard();
                    cardIndexOffset++;
                }
            } else {
                appendNewCard();
                cardIndexOffset++;
            }
        }
    }

    public int setCurrentPage(int page) {
        currentPage = page;
        return page;
    }

    /**
     * First child flagged as the default card, or null.
     */
    private CardLayout findDefaultCard() {
        CardLayout layout = null;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            layout = (CardLayout) getChildAt(i);
            if (layout != null) {
                if (layout.isDefaultCard())
                    return layout;
            }
        }
        return null;
    }

    /**
     * First child flagged as the home card, or null.
     */
    private CardLayout findHomeCard() {
        CardLayout layout = null;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            layout = (CardLayout) getChildAt(i);
            if (layout != null) {
                if (layout.isHomeCard())
                    return layout;
            }
        }
        return null;
    }

    /**
     * Tears the editor down: caches are turned off, each card is recycled and unhooked from this
     * listener before all are removed, and the mode, page and slot markers return to their
     * starting values.
     */
    public void reset() {
        disableCardCaches();
        homeCard = null;
        draggedCard = null;
        zoomedView = null;
        CardLayout view = null;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            view = (CardLayout) getChildAt(i);
            view.recycle();
            view.setListener((CardActionListener) null);
        }
        removeAllViews();
        if (touchLocked)
            unlockTouch();
        mode = DRAWMODE_SCROLLING;
        currentPage = 0;
        pendingRefresh = false;
        insertBase = -1;
        focusIndex = -1;
    }

    @Override
    public void onCardAction(CardLayout view, int action) {
        // Card actions are ignored during the zoom-out and when no callback is set.
        if (mode == DRAWMODE_ONPAGE_ZOOMOUT)
            return;

        if (view == null)
            return;
        if (callback == null)
            return;

        switch (action) {
            case 1: // set as home card
                selectCard(view);
                break;
            case 3: // remove button pressed
                callback.onRemoveCardRequested(view.getId());
                break;
            case 4: // add a new card
                addCardIfAllowed();
                break;
            case 5: // start dragging
                // dropHandled keeps a second drag from starting until the first ends; the card
                // hides while its image is dragged, and the page's rectangles are captured for hit
                // tests.
                if (dragEnabled && !dropHandled) {
                    this.draggedCard = view;
                    dropHandled = true;
                    draggedCard.setVisibility(View.INVISIBLE);

                    if (pageRects != null) {
                        pageRects.clear();
                        pageRects = null;
                    }

                    pageRects = getVisibleCardRects();

                    beginCardDrag(view);
                    callback.onCardDragStarted(indexOfChild(view));
                } else {
                    view.resetTouchState();
                }
                break;
            case 6: // touched
                // A touched card is only marked, so touch-down is intercepted until the gesture
                // ends.
                this.draggedCard = view;
                break;
        }
    }

    /**
     * True while the child count, add card included, is at most MAX_SIZE.
     */
    private boolean canAddCard() {
        return getChildCount() <= MAX_SIZE;
    }

    /**
     * Adds a card only when both this editor and the callback allow it, then saves the new count.
     */
    void addCardIfAllowed() {
        if (canAddCard() && callback.canAddCard()) {
            insertNewCard();
            saveScreenCount();
        }
    }

    /**
     * Writes the number of real screens to the settings store and returns it; while pendingRefresh
     * marks the add card as gone, every child counts.
     */
    public int saveScreenCount() {
        int numCards = getChildCount() - 1; // the last child is the add card
        if (pendingRefresh)
            numCards = getChildCount();
        ContentValues values = new ContentValues();
        values.put("screen_count", Integer.valueOf(numCards));
        LauncherModel.insertSettingValues(context, values, true);
        return numCards;
    }

    /**
     * Child at draggedIndex, the dragged card's current slot.
     */
    public CardLayout getCurrentCard() {
        return (CardLayout) getChildAt(draggedIndex);
    }

    /**
     * Removes a card when more than MIN_SIZE + 1 children exist, deletes its screen, moves the
     * home and default flags as needed and plays the close-up animation for the cards after it.
     */
    public void removeCard(CardLayout view) {
        if (getChildCount() <= MIN_SIZE + 1) {
            showToast(R.string.no_less_screen);
        } else {
            if (view != null) {
                callback.onCardRemoved(view.getId());
                removeView(view);
                int numCards = saveScreenCount();
                CardLayout setDefaultCard = null;
                CardLayout setHomeCard = null;

                // A card dropped on the delete target is the dragged one; a card removed by its
                // remove button was not dragged, and its own id names its screen.
                LauncherModel.deleteScreen(context,
                        draggedCardId != -1 ? draggedCardId : view.getId(), numCards + 1);
                draggedCardId = -1;

                if (view instanceof DropTarget)
                    dragController.removeDropTarget((DropTarget) view);

                insertBase = view.getId();

                // If the removed card was home, the first child becomes home; otherwise a home
                // card after the removed slot is reported one slot lower. The default card follows
                // the same rule below.
                if (view.isHomeCard()) {
                    setHomeCard = (CardLayout) getChildAt(0);
                    setHomeCard.setHomeCard(true);
                    homeCard = setHomeCard;
                    callback.onHomeCardChanged(0, true);
                } else {
                    setHomeCard = findHomeCard();
                    if (setHomeCard != null) {
                        int homeId = setHomeCard.getId();
                        if (homeId > insertBase) {
                            callback.onHomeCardChanged(homeId - 1, true);
                        }
                    }
                }

                if (view.isDefaultCard()) {
                    setDefaultCard = (CardLayout) getChildAt(0);
                    setDefaultCard.setDefaultCard(true);
                    callback.onDefaultCardChanged(0);
                } else {
                    setDefaultCard = findDefaultCard();
                    if (setDefaultCard != null) {
                        int defaultId = setDefaultCard.getId();
                        if (defaultId > insertBase) {
                            callback.onDefaultCardChanged(defaultId - 1);
                        }
                    }
                }

                scroller.stopScroll();
                insertBase = view.getId();
                mode = DRAWMODE_ONPAGE_ZOOMING;
                animStartTime = 0;
                postInvalidate();
                // A full editor has no add card, so dropping to MAX_SIZE - 1 children brings it
                // back: 9 real cards minus one leave 8, and an add card is appended.
                if (getChildCount() == MAX_SIZE - 1)
                    ensureAddCard();

            }
        }
    }

    /**
     * Moves the home flag to view and reports its slot as persisted (true).
     */
    void selectCard(CardLayout view) {
        if (view == null)
            return;

        if (homeCard != null)
            homeCard.setHomeCard(false);
        view.setHomeCard(true);
        homeCard = view;
        callback.onHomeCardChanged(homeCard.getId(), true);
    }

    /**
     * Adds a new screen card just ahead of the trailing add card. If the count then passes
     * MAX_SIZE, the add card goes: 8 cards plus the add card become 10 children, and removing the
     * add card leaves 9.
     */
    void insertNewCard() {
        CardLayout view = new CardLayout(getContext(), ADDCARD_TYPE + 1, null, true);
        view.setListener(this);
        int insertAt = getChildCount() - AddCard_SIZE;
        addView(view, insertAt);

        if (!canAddCard())
            removeAddCard();
    }

    /**
     * Appends an add card after every other child.
     */
    void appendNewCard() {
        CardLayout view = new CardLayout(getContext(), ADDCARD_TYPE, null, false);
        view.setListener(this);
        addView(view);
    }

    /**
     * Fills the drawables shared by every CardLayout through static fields, each only while still
     * null, so later calls and other instances reuse them; applyThemeColor can replace some of
     * them afterwards.
     */
    public void loadCardDrawables() {
        Resources res = getResources();
        if (CardLayout.homeButtonLightDrawable == null) {
            CardLayout.homeButtonLightDrawable = res.getDrawable(R.drawable.preview_home_btn_light);
        }
        if (CardLayout.lightBorderDrawable == null) {
            Drawable previewBorderLight_1 = res.getDrawable(R.drawable.preview_border_light_1);
            Drawable previewBorderLight_2 = DrawableTintUtils.tintDrawable(res,
                    R.drawable.preview_border_light_2, 0xFF33B5E5);
            // In a LayerDrawable the first layer is drawn first, so the tinted layer sits beneath
            // the plain one.
            Drawable[] layers = {
                    previewBorderLight_2, previewBorderLight_1
            };

            CardLayout.lightBorderDrawable = new LayerDrawable(layers);
        }
        if (CardLayout.dragBorderDrawable == null) {
            CardLayout.dragBorderDrawable = res.getDrawable(R.drawable.preview_border_drag);
        }
        if (CardLayout.addLightDrawable == null) {
            CardLayout.addLightDrawable = res.getDrawable(R.drawable.preview_add_light);
        }
        if (CardLayout.homeButtonDrawable == null) {
            CardLayout.homeButtonDrawable = res.getDrawable(R.drawable.preview_home_btn);
        }
        if (CardLayout.borderDrawable == null) {
            CardLayout.borderDrawable = res.getDrawable(R.drawable.preview_border);
        }

        if (CardLayout.addBackgroundDrawable == null) {
            CardLayout.addBackgroundDrawable = res.getDrawable(R.drawable.preview_bg_add);
        }
        if (CardLayout.addDrawable == null) {
            CardLayout.addDrawable = res.getDrawable(R.drawable.preview_add);
        }
        // The home button size is cached from the drawable's intrinsic size.
        if (CardLayout.homeButtonDrawable != null) {
            CardLayout.homeButtonWidth = CardLayout.homeButtonDrawable.getIntrinsicWidth();
            CardLayout.homeButtonHeight = CardLayout.homeButtonDrawable.getIntrinsicHeight();
        }

    }

    public void setDrawMode(int mode) {
        this.mode = mode;
    }

    /**
     * Computes the cell's top-left on screen from its page, column and row, padded by cellPaddingX
     * and cellPaddingY, turns the scroller to that page and derives the zoom pivot from the
     * corner, then restarts the clock. With 9 cells per page and 3 columns, cell 13 is page 1,
     * position 4, column 1, row 1.
     */
    void scrollToCell(int cellId) {
        int page = cellId / cellsPerPage;
        int position = cellId % cellsPerPage;
        int pageWidth = 0;
        int pageRows = previewColumns;

        int col = position % pageRows;
        int row = position / pageRows;

        pageWidth = ScreenUtils.screenWidth;
        int x = (pageWidth * page + topMargin + extraLeftOffset)
                + (cellWidth + horizontalGap) * col + cellPaddingX;
        int y = headerHeight + extraTopOffset + (cellHeight + verticalGap) * row + cellPaddingY;

        scroller.setCurrentPage(page);

        float scrollX = getScrollX();
        float scrollY = getScrollY();

        pivotX = PivotUtils.computePivotX(x, cellWidth, scrollX, ScreenUtils.screenWidth);
        pivotY = PivotUtils.computePivotY(y, cellHeight, scrollY, ScreenUtils.screenHeight);

        animStartTime = 0;
    }

    public void onIdle() {
    }

    /**
     * Asks each card to refresh, from the last child to the first.
     */
    public void refreshCards() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            CardLayout view = (CardLayout) getChildAt(i);
            view.refresh();
        }
    }

    /**
     * Turns off drawing caches only on visible cards; hidden ones keep theirs.
     */
    public void disableCardCaches() {
        View child;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                child.setDrawingCacheEnabled(false);
            }
        }

    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollFinish() {
        // Drops focus from a focused card when the scroller's page differs from the recorded
        // currentPage.
        View favoriteView = getFocusedChild();
        if (favoriteView != null) {
            if (scroller.getCurrentPage() != currentPage) {
                favoriteView.clearFocus();
            }
        }
    }

    @Override
    public void onScrollChanged(int orientation, int pixels) {

    }

    @Override
    public void onScreenChanged(int currentPage, int pageResetTo) {
        // Records the new page and reports it with the page count from the last layout.
        this.currentPage = currentPage;
        if (this.callback != null) {
            this.callback.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public void onScrollStateChanged(int which) {

    }

    public int updatePageCount() {
        // Ceiling of children over cellsPerPage: 10 cards at 9 per page make 2 pages, and no cards
        // make 0.
        pageCount = (getChildCount() + cellsPerPage - 1) / cellsPerPage;
        return pageCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The scroller needs the view size to page in whole widths.
        scroller.setSize(w, h);
    }

    void onPagesReloaded() {
        // Ends the zoom-in: the cards refresh, the callback hears of it, and the scroller takes
        // the current page count and page before normal drawing resumes.
        refreshCards();
        callback.onZoomInFinished(true);
        scroller.setPageCount(updatePageCount());
        scroller.setCurrentPage(currentPage);
        mode = DRAWMODE_SCROLLING;
    }

    @Override
    public void onScrollCancel() {
    }

    private void showToast(int messageToShow) {
        String txt = getContext().getString(messageToShow);
        Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public void onDropCompleted(View v, DragObject d, boolean success) {
        // Ends every card drag, whatever the outcome: a running shift finishes at once, a real
        // move is reported, then the drag state is cleared. success here is the accepted flag that
        // onDropFinished passes.
        touchLocked = false;
        ensureAddCard();
        dragStartPos[0] = 0x00000000;
        dragStartPos[1] = 0x00000000;

        // commitMove reorders the children if the shift is still animating; settleScroll then
        // stops the scroller and resets touch state.
        commitMove();
        settleScroll();

        // toIndex stays -1 when the card never left its slot, so there is no move to report.
        if ((draggedCardId != -1) && toIndex >= 0) {
            if (draggedCardId != toIndex) {
                if (!success) {
                    LauncherModel.deleteScreenItems(context, draggedCardId, toIndex);
                    // The home card's slot after the move; lastActiveIndex may be left from
                    // an earlier drag that shifted it.
                    if (homeCard != null) {
                        callback.onHomeCardChanged(indexOfChild(homeCard), true);
                    } else if (lastActiveIndex >= 0) {
                        callback.onHomeCardChanged(lastActiveIndex, true);
                    } else {
                        callback.onHomeCardChanged(0, true);
                    }
                }
                // The move is reported for both outcomes, and the launcher's workspace is
                // refreshed.
                callback.onCardMoved(draggedCardId, toIndex);
                Launcher launcher = (Launcher) launcherRef.get();
                if (launcher != null) {
                    launcher.refreshWorkspace(true, false);
                }
            }
        }
        callback.onDragEnded();
        // These are cleared only after the callbacks above have used toIndex. An accepted drop
        // keeps the dragged id for the delete target's removeCard.
        fromIndex = -1;
        toIndex = -1;
        if (!success) {
            draggedCardId = -1;
        }

        touchState = DEFAULT_TOUCHSTATE;
        if (draggedCard != null) {
            draggedCard.resetTouchState();
            draggedCard = null;
        }
        if (pageRects != null) {
            pageRects.clear();
            pageRects = null;
        }

        // An accepted drop leaves the card hidden unless the editor is at its minimum, where
        // removeCard refuses to remove it.
        if (hiddenDragView != null) {
            if (!success || getChildCount() <= MIN_SIZE + 1) {
                hiddenDragView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setLauncherRef(LauncherHost launcher) {
        // Stores the launcher for the refresh after a move, held weakly.
        launcherRef = new WeakReference(launcher);
    }

    /**
     * Gives long-press feedback even when the view disables it, remembers the card so it can be
     * shown again, and starts the drag.
     */
    public void beginCardDrag(final CardLayout overCard) {
        if (overCard != null) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            hiddenDragView = overCard;
            startCardDrag(overCard);
        }
    }

    /**
     * Drags only in touch mode; the card's id is recorded both as the screen to report and as its
     * current slot, and this editor is the drag source.
     */
    public void startCardDrag(CardLayout overCard) {
        if (overCard.isInTouchMode()) {
            draggedCardId = overCard.getId();
            draggedIndex = overCard.getId();
            dragController.startDrag(overCard, this, overCard.getTag(),
                    1, 1.0f);
            invalidate();
        }
    }

    /**
     * Swaps only after the drag has moved more than a horizontal or vertical gap from the last
     * swap point, and not while a shift animates. The first page rectangle holding the point names
     * the target slot; if it differs from the dragged slot, moveCard runs and the point becomes
     * the new reference, so dragging slot 0 on page 0 into the third rectangle calls moveCard(0,
     * 2).
     */
    private void checkDropTarget(int x, int y, View v) {
        boolean userDragged = (Math.abs(x - dragStartPos[0]) > horizontalGap || Math.abs(y
                - dragStartPos[1]) > verticalGap)
                && (mode != DRAWMODE_FORWARD_SHIFT);

        if (!userDragged)
            return;

        int pageStart = getCurrentPageStart();

        int count = pageRects != null ? pageRects.size() : 0;

        for (int i = 0; i < count; i++) {
            Rect r = (Rect) pageRects.get(i);
            if ((r.contains(x, y)) && v != null && draggedIndex != pageStart + i) {
                moveCard(draggedIndex, pageStart + i);
                dragStartPos[0] = x;
                dragStartPos[1] = y;
                return;
            }
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
    }

    @Override
    public void onDragExit(DragObject dragObject) {
    }

    @Override
    public void onDragOver(DragObject dragObject, int x, int y, PointF velocity) {
        // Drag positions have the touch-down offset from the card's centre removed before the hit
        // test.
        int dragX = dragObject.x - touchOffsetX;
        int dragY = dragObject.y - touchOffsetY;
        checkDropTarget(dragX, dragY, dragObject.dragView);
    }

    @Override
    public void onDrop(DragObject dragObject) {
    }

    /**
     * Refuses every drop; the editor only reorders during onDragOver and learns the end through
     * onDropCompleted.
     */
    @Override
    public boolean acceptDrop(DragObject dragObject) {
        return false;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Forwards accepted, not success, as the outcome.
     */
    public void onDropFinished(View v, DragObject d, boolean success, boolean accepted) {
        this.onDropCompleted(v, d, accepted);
    }

    public void setAcceptDrops(Boolean acceptDrops) {
        this.acceptDrops = acceptDrops;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject dragObject) {
        return null;
    }

    /**
     * Writes this view's position in the launcher's drag layer into touchXY.
     */
    public void getLocationInDragLayer(int[] touchXY) {
        LauncherApplication.getInstance().getLauncherProxy().getDragLayer().getLocationInDragLayer(this, touchXY);
    }

    public void initSettings(LauncherSettings launcherSettings) {
        // animationVelocity indexes both duration tables.
        fadeOutDuration = LauncherSettings.senseScreenEnterTimes[launcherSettings.animationVelocity];
        fadeInDuration = LauncherSettings.senseScreenLeaveTimes[launcherSettings.animationVelocity];
        if (AppInfoUtils.SUPPORTS_TRANSLUCENT) {
            // A shown status bar, when translucent, extends the header under the bar.
            if (launcherSettings.notificationBar > 0) {
                headerHeight = defaultHeaderHeight + Launcher.statusBarHeight;
            } else {
                headerHeight = defaultHeaderHeight;
            }
        }
    }

    /**
     * Same steps as initSettings, for a later settings change.
     */
    public void updateSettings(LauncherSettings launcherSettings) {
        fadeOutDuration = LauncherSettings.senseScreenEnterTimes[launcherSettings.animationVelocity];
        fadeInDuration = LauncherSettings.senseScreenLeaveTimes[launcherSettings.animationVelocity];
        if (AppInfoUtils.SUPPORTS_TRANSLUCENT) {
            if (launcherSettings.notificationBar > 0) {
                headerHeight = defaultHeaderHeight + Launcher.statusBarHeight;
            } else {
                headerHeight = defaultHeaderHeight;
            }
        }
    }

    /**
     * Replaces the highlight drawables shared by all cards with copies tinted in the theme color,
     * whether or not loadCardDrawables ran; the light border again stacks the tinted layer under
     * the plain one.
     */
    public void applyThemeColor(LauncherSettings launcherSettings) {
        Resources res = getResources();
        CardLayout.homeButtonLightDrawable = DrawableTintUtils.tintDrawable(res, R.drawable.preview_home_btn_light,
                launcherSettings.colorTheme);
        Drawable previewBorderLight_1 = res.getDrawable(R.drawable.preview_border_light_1);
        Drawable previewBorderLight_2 = DrawableTintUtils.tintDrawable(res, R.drawable.preview_border_light_2,
                launcherSettings.colorTheme);
        Drawable[] layers = {
                previewBorderLight_2, previewBorderLight_1
        };
        CardLayout.lightBorderDrawable = new LayerDrawable(layers);
        CardLayout.dragBorderDrawable = DrawableTintUtils.tintDrawable(res, R.drawable.preview_border_drag,
                launcherSettings.colorTheme);
        CardLayout.addLightDrawable = DrawableTintUtils.tintDrawable(res, R.drawable.preview_add_light,
                launcherSettings.colorTheme);
    }

    /**
     * Fling-to-delete is not offered, as supportsFlingToDelete returns false; this callback and
     * onFlingToDeleteCompleted do nothing.
     */
    public void onFlingToDelete(DragObject dragObject, int index, int total, PointF offsetTouchDown) {

    }

    public boolean supportsFlingToDelete() {
        return false;
    }

    public void onFlingToDeleteCompleted() {
    }

}
