/*
 * Lays out, draws and handles touches for one card. onSizeChanged works out the preview,
 * home-button and remove-button rectangles from the card size and the border's padding, then calls
 * refresh to take the one-time snapshot. onDraw draws either the plus card or the snapshot with
 * its border, home button and remove cross. onTouchEvent tracks the gesture with a delayed
 * long-press task and, on a clean lift, onTap hit-tests the rectangles to choose the action. The
 * static drawables and button sizes are shared by every card and must be set before cards draw;
 * after recycle the card takes no new snapshot, because its preview is gone.
 */
package com.evrotia.go.mini.launcher.screenedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * One card of the screen-edit view: a screen's preview with its home button (and a remove button
 * when removable), or the "+" card that adds a screen. Its id is its position among the cards.
 * Touches are reported to the listener as actions: 6 down, 1 home button, 3 remove button, 4 tap on
 * the add card, 5 long press.
 */
public class CardLayout extends FrameLayout {
    /**
     * Only TYPE_SCREEN cards start the long-press timer and use the buttons. A TYPE_ADD card draws
     * the plus and reports 4 for any tap.
     */
    static final int TYPE_ADD = 1;

    static final int TYPE_SCREEN = 2;

    /**
     * Shared by all cards; the screen-edit view loads and tints them.
     */
    public static Drawable homeButtonLightDrawable;

    public static Drawable lightBorderDrawable;

    public static Drawable dragBorderDrawable;

    public static Drawable addLightDrawable;

    public static Drawable homeButtonDrawable;

    public static Drawable borderDrawable;

    public static Drawable addBackgroundDrawable;

    public static Drawable addDrawable;

    /**
     * Zero or less makes onSizeChanged fall back to a quarter of the card width; a larger value is
     * clamped to the card width.
     */
    public static int homeButtonWidth;

    public static int homeButtonHeight;

    private final int cardType;

    private final boolean removable;

    private View preview;

    /**
     * The card owns this bitmap. It stays null until refresh can take the snapshot, and recycle
     * frees it.
     */
    private Bitmap previewBitmap;

    private boolean homeCard;

    private boolean defaultCard;

    private boolean touched;

    /**
     * Set only by the long-press task and cleared by resetTouchState, not when the finger lifts;
     * while set, the drag border is drawn.
     */
    private boolean dragging;

    /**
     * Set when the long press fires, so lifting the finger afterwards is not also taken as a tap.
     */
    private boolean longPressed;

    /**
     * The finger went past the touch slop: no tap. Kept apart from the pressed look, which the
     * screen-edit view clears (resetTouchState) before the card sees the finger lift.
     */
    private boolean moved;

    private float downX;

    private float downY;

    private final int touchSlop;

    private CardActionListener listener;

    private final Rect previewRect = new Rect();

    private final Rect homeButtonRect = new Rect();

    private final Rect removeButtonRect = new Rect();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Posted on touch down for screen cards. It is cancelled by a move past the slop, by lift, by
     * cancel, by resetTouchState and by recycle.
     */
    private final Runnable longPressTask = new Runnable() {
        public void run() {
            longPressed = true;
            dragging = true;
            invalidate();
            if (listener != null) {
                listener.onCardAction(CardLayout.this, 5);
            }
        }
    };

    /**
     * @param preview the screen shown on the card, or null for an empty new screen
     */
    public CardLayout(Context context, int cardType, View preview, boolean removable) {
        super(context);
        this.cardType = cardType;
        this.preview = preview;
        this.removable = removable;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public int getCardType() {
        return cardType;
    }

    public boolean isHomeCard() {
        return homeCard;
    }

    public void setHomeCard(boolean home) {
        homeCard = home;
        invalidate();
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(boolean isDefault) {
        defaultCard = isDefault;
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Lets go of the preview and its snapshot.
     */
    public void recycle() {
        // Cancelled first, so a pending long press cannot report action 5 for a card that has let
        // go of its preview.
        removeCallbacks(longPressTask);
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        preview = null;
    }

    /**
     * Draws the card again. The snapshot of its screen, scaled to the card, is taken once, when
     * the card first has a size: a moved card keeps its own page's look although the workspace
     * behind the editor is read again in the new page order.
     */
    public void refresh() {
        // Before the first layout previewRect is empty, so the snapshot waits until onSizeChanged
        // sets it. A null or unmeasured preview leaves the card with a border and no picture.
        if (previewBitmap == null && preview != null && preview.getWidth() > 0 && preview.getHeight() > 0
                && previewRect.width() > 0 && previewRect.height() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(previewRect.width(), previewRect.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Example: a 1080x1920 screen on a 270x480 preview rect scales by 0.25 on each axis.
            canvas.scale(previewRect.width() / (float) preview.getWidth(),
                    previewRect.height() / (float) preview.getHeight());
            preview.draw(canvas);
            previewBitmap = bitmap;
        }
        invalidate();
    }

    /**
     * Clears the pressed and dragged looks.
     */
    public void resetTouchState() {
        removeCallbacks(longPressTask);
        touched = false;
        dragging = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The border's padding insets the preview and the buttons; without a border drawable the
        // padding is zero.
        Rect padding = new Rect();
        if (borderDrawable != null) {
            borderDrawable.getPadding(padding);
        }
        previewRect.set(padding.left, padding.top, w - padding.right, h - padding.bottom);
        int buttonWidth = homeButtonWidth > 0 ? Math.min(homeButtonWidth, w) : w / 4;
        // Example: a 200x300 card with zero padding and no button sizes gets a 50x50 home button
        // at (75,250)-(125,300) and a remove button at (150,0)-(200,50).
        int buttonHeight = homeButtonHeight > 0 ? Math.min(homeButtonHeight, h) : w / 4;
        int left = (w - buttonWidth) / 2;
        homeButtonRect.set(left, h - padding.bottom - buttonHeight, left + buttonWidth,
                h - padding.bottom);
        int size = Math.min(buttonWidth, buttonHeight);
        removeButtonRect.set(w - padding.right - size, padding.top, w - padding.right,
                padding.top + size);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (cardType == TYPE_ADD) {
            if (addBackgroundDrawable != null) {
                addBackgroundDrawable.setBounds(0, 0, w, h);
                addBackgroundDrawable.draw(canvas);
            }
            // The lit plus shows only while the finger is on the add card and a lit drawable
            // exists.
            Drawable plus = touched && addLightDrawable != null ? addLightDrawable : addDrawable;
            if (plus != null) {
                // Uses the intrinsic size, or half the card when there is none, never larger than
                // the card, and centres it.
                int pw = Math.min(plus.getIntrinsicWidth() > 0 ? plus.getIntrinsicWidth() : w / 2, w);
                int ph = Math.min(plus.getIntrinsicHeight() > 0 ? plus.getIntrinsicHeight() : h / 2, h);
                plus.setBounds((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
                plus.draw(canvas);
            }
            return;
        }
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            canvas.drawBitmap(previewBitmap, null, previewRect, paint);
        }
        // Dragging wins over pressed, and pressed wins over the plain border.
        Drawable border = dragging ? dragBorderDrawable : touched ? lightBorderDrawable : borderDrawable;
        if (border != null) {
            border.setBounds(0, 0, w, h);
            border.draw(canvas);
        }
        // The home card shows the lit home button.
        Drawable home = homeCard ? homeButtonLightDrawable : homeButtonDrawable;
        if (home != null) {
            home.setBounds(homeButtonRect);
            home.draw(canvas);
        }
        if (removable) {
            // The remove button: a dark disc with a white cross.
            float r = removeButtonRect.width() / 2f;
            float cx = removeButtonRect.exactCenterX();
            float cy = removeButtonRect.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xCCB00020);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(Math.max(2f, r / 4));
            float d = r / 2;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touched = true;
                moved = false;
                longPressed = false;
                if (listener != null) {
                    // Action 6 goes out on every touch down, before it is known whether the
                    // gesture is a tap or a long press.
                    listener.onCardAction(this, 6);
                }
                if (cardType == TYPE_SCREEN) {
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each axis is checked against the slop on its own. Passing it once drops both the
                // pending long press and the tap for the rest of the gesture.
                if (!moved && (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop)) {
                    removeCallbacks(longPressTask);
                    moved = true;
                    touched = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                // A tap needs no move past the slop and no long press already fired.
                if (!moved && !longPressed) {
                    onTap((int) ev.getX(), (int) ev.getY());
                }
                touched = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                // A cancel is treated like a move past the slop, so no tap can follow.
                moved = true;
                touched = false;
                invalidate();
                break;
        }
        // The card keeps every event of the gesture, so the move and lift still reach it after the
        // down.
        return true;
    }

    private void onTap(int x, int y) {
        if (listener == null) {
            return;
        }
        // The remove button is tested before the home button. A tap on a screen card outside both
        // buttons reports nothing.
        if (cardType == TYPE_ADD) {
            listener.onCardAction(this, 4);
        } else if (removable && removeButtonRect.contains(x, y)) {
            listener.onCardAction(this, 3);
        } else if (homeButtonRect.contains(x, y)) {
            listener.onCardAction(this, 1);
        }
    }
}
