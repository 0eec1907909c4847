package com.evrotia.go.mini.launcher.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.ItemInfo;

import java.util.ArrayList;

/**
 * The root of the home screen. It holds the views that follow the finger during a drag and is the
 * drag controller: once a drag has started it takes the touches, moves the drag view, tells the
 * drop target under the finger, and on release hands the item to it.
 */
public class DragLayer extends FrameLayout implements DragController {

    /**
     * What animateDragView does with the view at the end: keep it while its drag still runs, or
     * take it away.
     */
    public static final int ANIMATION_END_REMAIN = 0;
    public static final int ANIMATION_END_REMOVE = 1;

    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    private final ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();
    private boolean dragEnabled = true;
    private DragObject dragObject;
    private DropTarget lastDropTarget;

    /**
     * The last touch seen, in this layer's coordinates: a drag started by a long press starts
     * there.
     */
    private int lastTouchX;
    private int lastTouchY;
    private VelocityTracker velocityTracker;
    private final PointF velocity = new PointF();

    /**
     * Set by startDragBitmap for the next bitmap drag.
     */
    private Paint bitmapPaint;
    private int bitmapSpanX = 1;
    private int bitmapSpanY = 1;

    private ValueAnimator viewAnimator;
    private View animatedView;

    private final int[] tmpXY = new int[2];
    private final int[] ownXY = new int[2];
    private final Rect tmpRect = new Rect();

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMotionEventSplittingEnabled(false);
    }

    // ---- Touches ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        if (dragObject == null) {
            return false;
        }
        // Once a drag runs, its touches come here instead of to the view it started on. The
        // event that takes them over never reaches onTouchEvent (a release without a move is
        // the drop), so it is acted on here.
        handleDragEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        if (dragObject == null) {
            return super.onTouchEvent(ev);
        }
        handleDragEvent(ev);
        return true;
    }

    private void handleDragEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(lastTouchX, lastTouchY);
                break;
            case MotionEvent.ACTION_UP:
                handleMoveEvent(lastTouchX, lastTouchY);
                drop(lastTouchX, lastTouchY);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
    }

    private void trackTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && dragObject == null) {
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
            // Drags turned off at the end of the last drag (a drop the drawer's item failed) are
            // on again for a new touch.
            dragEnabled = true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        // Kept inside the layer, so a drag pushed against an edge still reaches the targets there.
        lastTouchX = Math.max(0, Math.min((int) ev.getX(), getWidth() - 1));
        lastTouchY = Math.max(0, Math.min((int) ev.getY(), getHeight() - 1));
    }

    // ---- Drag controller ----

    @Override
    public void prepareDrag(View v) {
        v.cancelLongPress();
        v.clearFocus();
        v.setPressed(false);
    }

    @Override
    public void startDrag(View v, DragSource source) {
        startDrag(v, source, v.getTag(), DRAG_ACTION_COPY, 1.0f);
    }

    @Override
    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction, float scale) {
        if (!dragEnabled || dragObject != null) {
            return;
        }
        Bitmap b = createViewBitmap(v, scale);
        getLocationInDragLayer(v, tmpXY);
        // A scaled picture stays centred on the view.
        int left = tmpXY[0] + (v.getWidth() - b.getWidth()) / 2;
        int top = tmpXY[1] + (v.getHeight() - b.getHeight()) / 2;
        // The picture lifts a little from the finger, so that it is not hidden under it.
        Resources res = getResources();
        beginDrag(b, left, top, source, dragInfo, dragAction, null, 0,
                -res.getDimensionPixelSize(R.dimen.dragViewOffsetY));
        b.recycle();
    }

    @Override
    public void startDragBitmap(int spanX, int spanY, Bitmap b, Paint paint) {
        bitmapSpanX = spanX;
        bitmapSpanY = spanY;
        bitmapPaint = paint;
    }

    @Override
    public void animateBitmapToDrag(View v, Bitmap b, DragSource source, Object dragInfo,
            int dragAction, Rect dragRegion, float scale) {
        if (!dragEnabled || dragObject != null) {
            return;
        }
        if (dragInfo instanceof ItemInfo) {
            ((ItemInfo) dragInfo).spanX = bitmapSpanX;
            ((ItemInfo) dragInfo).spanY = bitmapSpanY;
        }
        Bitmap scaled = b;
        if (scale != 1.0f) {
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            scaled = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        }
        getLocationInDragLayer(v, tmpXY);
        // The picture starts where the view shows it and then moves until the centre of the
        // item's region lies under the finger.
        int centerX = dragRegion != null ? (int) (dragRegion.exactCenterX() * scale) : scaled.getWidth() / 2;
        int centerY = dragRegion != null ? (int) (dragRegion.exactCenterY() * scale) : scaled.getHeight() / 2;
        int shiftX = lastTouchX - tmpXY[0] - centerX;
        int shiftY = lastTouchY - tmpXY[1] - centerY;
        beginDrag(scaled, tmpXY[0], tmpXY[1], source, dragInfo, dragAction, bitmapPaint, shiftX,
                shiftY);
        bitmapPaint = null;
        if (scaled != b) {
            scaled.recycle();
        }
    }

    private void beginDrag(Bitmap b, int left, int top, DragSource source, Object dragInfo,
            int dragAction, Paint paint, int shiftX, int shiftY) {
        ArrayList<DragListener> listeners = new ArrayList<DragListener>(dragListeners);
        for (DragListener listener : listeners) {
            listener.onDragStart(source, dragInfo, dragAction);
        }
        DragObject d = new DragObject();
        d.dragSource = source;
        d.dragInfo = dragInfo;
        d.xOffset = lastTouchX - left;
        d.yOffset = lastTouchY - top;
        d.x = lastTouchX;
        d.y = lastTouchY;
        d.dragView = new DragView(this, b, d.xOffset, d.yOffset, paint);
        dragObject = d;
        lastDropTarget = null;
        d.dragView.show(lastTouchX, lastTouchY, shiftX, shiftY);
        handleMoveEvent(lastTouchX, lastTouchY);
    }

    private Bitmap createViewBitmap(View v, float scale) {
        int width = Math.max(1, (int) (v.getWidth() * scale));
        int height = Math.max(1, (int) (v.getHeight() * scale));
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.scale(scale, scale);
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return b;
    }

    private void handleMoveEvent(int x, int y) {
        DragObject d = dragObject;
        d.x = x;
        d.y = y;
        d.dragView.move(x, y);
        DropTarget target = findDropTarget(x, y);
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(d);
            }
            if (target != null) {
                target.onDragEnter(d);
            }
            lastDropTarget = target;
        }
        if (target != null) {
            computeVelocity();
            target.onDragOver(d, x, y, velocity);
        }
    }

    private void computeVelocity() {
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity.set(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
        } else {
            velocity.set(0, 0);
        }
    }

    /**
     * The enabled, shown target under the point; where several overlap (a button of the bar over
     * the screen editor), the smallest one, the most specific, takes the drag. A target may pass
     * the drag on to a delegate.
     */
    private DropTarget findDropTarget(int x, int y) {
        getLocationInWindow(ownXY);
        DropTarget found = null;
        long foundArea = Long.MAX_VALUE;
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()
                    || (target instanceof View && !((View) target).isShown())) {
                continue;
            }
            target.getHitRect(tmpRect);
            target.getLocationInWindow(tmpXY);
            tmpRect.offset(tmpXY[0] - ownXY[0] - target.getLeft(),
                    tmpXY[1] - ownXY[1] - target.getTop());
            long area = (long) tmpRect.width() * tmpRect.height();
            if (tmpRect.contains(x, y) && area < foundArea) {
                found = target;
                foundArea = area;
            }
        }
        if (found != null) {
            DropTarget delegate = found.getDropTargetDelegate(dragObject);
            return delegate != null ? delegate : found;
        }
        return null;
    }

    private void drop(int x, int y) {
        DragObject d = dragObject;
        DropTarget target = findDropTarget(x, y);
        d.dropped = true;
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(d);
            lastDropTarget = null;
        }
        boolean accepted = false;
        if (target != null && target.acceptDrop(d)) {
            target.onDrop(d);
            accepted = true;
        }
        View targetView = target instanceof View ? (View) target : this;
        endDrag();
        d.dragSource.onDropCompleted(targetView, d, accepted);
    }

    @Override
    public void cancelDrag() {
        DragObject d = dragObject;
        if (d == null) {
            return;
        }
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(d);
            lastDropTarget = null;
        }
        endDrag();
        d.dragSource.onDropCompleted(this, d, false);
    }

    private void endDrag() {
        DragObject d = dragObject;
        dragObject = null;
        // A view still in an animation is taken away by the animation's end.
        if (d.dragView != animatedView) {
            d.dragView.remove();
        }
        ArrayList<DragListener> listeners = new ArrayList<DragListener>(dragListeners);
        for (DragListener listener : listeners) {
            listener.onDragEnd();
        }
    }

    @Override
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public boolean isDragInProgress() {
        return dragObject != null;
    }

    @Override
    public void addDropTarget(DropTarget target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    @Override
    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    @Override
    public void addDragListener(DragListener listener) {
        if (!dragListeners.contains(listener)) {
            dragListeners.add(listener);
        }
    }

    // ---- Places ----

    /**
     * The view's top-left corner in this layer's coordinates.
     */
    public void getLocationInDragLayer(View v, int[] loc) {
        v.getLocationInWindow(loc);
        getLocationInWindow(ownXY);
        loc[0] -= ownXY[0];
        loc[1] -= ownXY[1];
    }

    /**
     * The view's top-left corner in the window.
     */
    public void getLocationInWindow(View v, int[] loc) {
        v.getLocationInWindow(loc);
    }

    /**
     * The view's bounds in this layer's coordinates.
     */
    public void getRectInLayer(View v, Rect r) {
        getLocationInDragLayer(v, tmpXY);
        r.set(tmpXY[0], tmpXY[1], tmpXY[0] + v.getMeasuredWidth(), tmpXY[1] + v.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    // ---- Animations of drag views ----

    /**
     * The view of the running animation, or null.
     */
    public View getAnimatedView() {
        return animatedView;
    }

    /**
     * Runs update on every frame for duration ms; then onComplete runs, anchor (if any) shows, and
     * endStyle decides whether the view stays. A running animation is ended first.
     */
    public void animateDragView(final DragView view, ValueAnimator.AnimatorUpdateListener update,
            int duration, TimeInterpolator interpolator, final Runnable onComplete,
            final int endStyle, final View anchor) {
        if (viewAnimator != null) {
            viewAnimator.cancel();
        }
        animatedView = view;
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        viewAnimator = anim;
        anim.setDuration(duration);
        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        }
        anim.addUpdateListener(update);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewAnimator == anim) {
                    viewAnimator = null;
                    animatedView = null;
                }
                boolean dragRunning = dragObject != null && dragObject.dragView == view;
                if (endStyle == ANIMATION_END_REMOVE || !dragRunning) {
                    view.remove();
                }
                if (anchor != null) {
                    anchor.setVisibility(View.VISIBLE);
                }
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        anim.start();
    }

    /**
     * Moves the view from one rect to the other (their top-left corners, in this layer's
     * coordinates) while it scales and fades to the final values.
     */
    public void animateViewTo(final DragView view, final Rect from, final Rect to,
            final float finalAlpha, final float finalScale, int duration,
            final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
            Runnable onComplete, boolean keepView) {
        ValueAnimator.AnimatorUpdateListener update = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float motion = motionInterpolator != null ? motionInterpolator.getInterpolation(t) : t;
                float fade = alphaInterpolator != null ? alphaInterpolator.getInterpolation(t) : t;
                float x = from.left + (to.left - from.left) * motion;
                float y = from.top + (to.top - from.top) * motion;
                view.setTranslationX(x - view.getLeft());
                view.setTranslationY(y - view.getTop());
                float scale = 1f + (finalScale - 1f) * motion;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(1f + (finalAlpha - 1f) * fade);
            }
        };
        animateDragView(view, update, duration, null, onComplete,
                keepView ? ANIMATION_END_REMAIN : ANIMATION_END_REMOVE, null);
    }

    /**
     * Children placed at x, y (the drag views) instead of by gravity.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
