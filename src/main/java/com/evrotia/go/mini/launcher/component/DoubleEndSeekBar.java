/*
 * Vertical two-thumb range selector with integer values from 0 to max (100). The low thumb is
 * drawn at minValue and the high thumb at maxValue, and the two always stay at least minGap (30)
 * apart. A press on a thumb records the pointer index, start y and start value. Each move sets the
 * value from the distance moved since then, clamps it and reports both values to the listener.
 * Lifting or cancelling releases the thumbs and reports the end once none is held. Ranges can also
 * be set as fractions of the screen height. Before the view has a height they wait in pendingRange
 * and are applied at the next draw. Drawing and hit tests use thumbHalf and trackLength, which
 * onMeasure sets.
 */
package com.evrotia.go.mini.launcher.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evrotia.go.mini.launcher.R;

/**
 * A Vertical Double SeekBar
 */
public class DoubleEndSeekBar extends View {

    /**
     * Upper end of the value scale; every value maps onto the track as trackLength*value/max.
     */
    private int max;

    private int minValue;


    private NinePatch backgroundPatch;

    private Bitmap highThumb;
    private Bitmap lowThumb;

    /**
     * Usable pixel length: measured height minus a thumbHalf margin at each end.
     */
    private int trackLength;
    /**
     * Half the widest of the two thumbs and the track; used as the top and bottom margin and as
     * the hit-test slack.
     */
    private int thumbHalf;
    private int maxValue;
    /**
     * Smallest allowed distance between the two values: 30% of max, so 30 with max 100.
     */
    private int minGap;

    private static final int INVALID_POINTER_ID = Integer.MIN_VALUE;

    /**
     * Pointer index, not pointer id, of the finger on the low thumb; INVALID_POINTER_ID when no
     * finger holds it.
     */
    private int lowPointerIndex;
    private int highPointerIndex;
    private Bitmap trackBackground;
    private boolean lowDragging;
    private boolean highDragging;
    /**
     * Finger y and thumb value recorded at press time; each move is measured from these, not from
     * the previous event.
     */
    private float lowDragY;
    private float highDragY;
    private int lowDragStart;
    private int highDragStart;
    private int dragState = 0;
    private RangeChangeListener listener;
    private Rect trackRect;
    /**
     * Screen fractions set before layout, applied by the next onDraw.
     */
    private Pair pendingRange;

    public DoubleEndSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DoubleEndSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DoubleEndSeekBar(Context context) {
        this(context, null);
    }

    private void init() {
        max = 100;
        minValue = 0;
        maxValue = max;
        // Depends on max being assigned first.
        minGap = (int) (max * 0.3f);
        lowPointerIndex = INVALID_POINTER_ID;
        highPointerIndex = INVALID_POINTER_ID;
        lowDragging = false;
        highDragging = false;
        Resources res = getResources();

        lowThumb = BitmapFactory.decodeResource(res, R.drawable.icon_slidebar_thumb01);
        highThumb = BitmapFactory.decodeResource(res, R.drawable.icon_slidebar_thumb02);
        trackBackground = BitmapFactory.decodeResource(res, R.drawable.icon_slidebar_bg);
        backgroundPatch = new NinePatch(trackBackground, trackBackground.getNinePatchChunk(), "XML 9-patch");
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch goes to other handlers.
        if (!isEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // Masking the action makes secondary-finger down and up events match their cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(event);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared before it is applied, so a range that setRangeFraction stores again is kept
        // rather than overwritten.
        if (pendingRange != null) {
            Pair range = pendingRange;
            pendingRange = null;
            setRangeFraction((Float) range.first, (Float) range.second);
        }
        final int length = trackBackground.getWidth();
        // Example: height 400 and thumbHalf 20 give trackLength 360. With minValue 30, the low
        // thumb's top is at 20+108=128.
        int lowStart = thumbHalf + trackLength * minValue / max;
        // The high thumb's bottom edge sits on its value point, while the low thumb's top edge
        // sits on its point. With maxValue 100 and a 40-px thumb, its top is at 20+360-40=340.
        int highStart = thumbHalf + trackLength * maxValue / max - highThumb.getHeight();
        // The nine-patch background stretches only over the span between the two thumbs.
        trackRect = new Rect(0, lowStart, length, highStart + lowThumb.getHeight());
        backgroundPatch.draw(canvas, trackRect);
        canvas.save();
        canvas.translate(0, lowStart);
        canvas.drawBitmap(lowThumb, 0, 0, null);
        canvas.restore();
        canvas.save();
        canvas.translate(0, highStart);
        canvas.drawBitmap(highThumb, 0, 0, null);
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int lowWidth;
        final int highWidth;
        if (lowThumb == null) {
            lowWidth = 0;
        } else {
            lowWidth = lowThumb.getWidth();
        }
        if (highThumb == null) {
            highWidth = 0;
        } else {
            highWidth = highThumb.getWidth();
        }
        final int backgroundWidth;
        if (trackBackground == null) {
            backgroundWidth = 0;
        } else {
            backgroundWidth = trackBackground.getWidth();
        }
        // Widest bitmap 40 gives thumbHalf 20 and a requested width of 60, which the width spec
        // then resolves. Height follows the spec.
        final int thumbWidth = Math.max(backgroundWidth, Math.max(lowWidth, highWidth));
        thumbHalf = thumbWidth / 2;
        setMeasuredDimension(resolveSizeAndState(thumbWidth + thumbHalf, widthMeasureSpec, 0), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Must run before any drawing or hit test, since those divide positions by trackLength.
        trackLength = getMeasuredHeight() - thumbHalf * 2;
    }


    private void startDrag(MotionEvent event) {
        Log.i("DoubleSeekBar", "startDragThumb");
        // Only the first finger down triggers onDragStart; extra fingers start dragging silently.
        boolean needCallBack = ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN);
        boolean lowFirst = false;
        final int pointerIndex = event.getActionIndex();
        if (!lowDragging) {
            // The low thumb is tested first; a touch that hits it is not tested against the high
            // thumb.
            lowDragging = isOnLowThumb(event.getX(pointerIndex), event.getY(pointerIndex));
            if (lowDragging) {
                lowPointerIndex = pointerIndex;
                // If the other thumb holds this same index, its stored index is moved up by one,
                // on the assumption that the earlier finger now sits at the next index.
                if (highPointerIndex == pointerIndex) {
                    highPointerIndex = pointerIndex + 1;
                }
                lowDragY = event.getY(lowPointerIndex);
                lowDragStart = minValue;
                lowFirst = true;
                if (needCallBack && listener != null) {
                    listener.onDragStart();
                }
            }
        }
        if (!highDragging && !lowFirst) {
            highDragging = isOnHighThumb(event.getX(pointerIndex), event.getY(pointerIndex));
            if (highDragging) {
                highPointerIndex = pointerIndex;
                if (lowPointerIndex == pointerIndex) {
                    lowPointerIndex = pointerIndex + 1;
                }
                highDragY = event.getY(highPointerIndex);
                highDragStart = maxValue;
                if (needCallBack && listener != null) {
                    listener.onDragStart();
                }
            }
        }
        updateDragState();
    }

    private void trackTouch(MotionEvent event) {
        Log.i("DoubleSeekBar", "trackTouchEvent");
        // Lowers stored indices that exceed this event's pointer count, so getY gets a valid
        // index.
        clampPointers(event);
        boolean notifyChanged = false;
        if (lowDragging) {
            if (moveLowThumb(event.getY(lowPointerIndex))) {
                notifyChanged = true;
            }
        }
        if (highDragging) {
            if (moveHighThumb(event.getY(highPointerIndex))) {
                notifyChanged = true;
            }
        }
        // One callback covers both thumbs, even when both moved in the same event.
        if (notifyChanged && listener != null) {
            listener.onRangeChanged(this, minValue, maxValue);
        }
    }

    private void endDrag(MotionEvent event) {
        Log.i("DoubleSeekBar", "endDragThumb");
        final int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
        switch (eventAction) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                final int pointerIndex = event.getActionIndex();
                clampPointers(event);
                // The lifted index releases the low thumb first; the high thumb is checked only if
                // the low one did not match.
                if (lowPointerIndex == pointerIndex) {
                    lowDragging = false;
                    lowPointerIndex = INVALID_POINTER_ID;
                } else if (highPointerIndex == pointerIndex) {
                    highDragging = false;
                    highPointerIndex = INVALID_POINTER_ID;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                highDragging = false;
                lowDragging = false;
                lowPointerIndex = INVALID_POINTER_ID;
                highPointerIndex = INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        final int oldState = dragState;
        updateDragState();
        // onDragEnd fires only when the last held thumb is released, not on every lift.
        if (oldState != STATE_NONE && dragState == STATE_NONE && listener != null) {
            listener.onDragEnd();
        }
    }

    private void clampPointers(MotionEvent event) {
        final int maxPointerIndex = event.getPointerCount() - 1;
        // With two pointers, a stored index of 2 becomes 1. INVALID_POINTER_ID is below any count
        // and stays unchanged.
        if (lowPointerIndex > maxPointerIndex) {
            lowPointerIndex = maxPointerIndex;
        }
        if (highPointerIndex > maxPointerIndex) {
            highPointerIndex = maxPointerIndex;
        }
    }

    private boolean isOnLowThumb(float x, float y) {
        final int lowthumbheight = lowThumb.getHeight();
        int lowStart = thumbHalf + trackLength * minValue / max;
        // The hit area spans the full width and extends thumbHalf above and below the drawn low
        // thumb.
        RectF rect = new RectF(0, lowStart - thumbHalf, getWidth(), lowStart + lowthumbheight + thumbHalf);
        return rect.contains(x, y);
    }

    private boolean isOnHighThumb(float x, float y) {
        final int height = highThumb.getHeight();
        int highStart = thumbHalf + trackLength * maxValue / max;
        // Here highStart is the value point itself, so the box covers the thumb drawn above it
        // plus thumbHalf on each side.
        RectF rect = new RectF(0, highStart - height - thumbHalf, getWidth(), highStart + thumbHalf);
        return rect.contains(x, y);
    }

    private boolean moveLowThumb(float y) {
        boolean changed = false;
        final float deltaY = y - lowDragY;
        final float range = deltaY / trackLength;
        // Example: trackLength 360 and a drag 72 px down from a start of 10 give 0.2*100+10=30.
        // The int cast truncates toward zero.
        int lowTemp = (int) (range * max + lowDragStart);
        // The value is kept at least minGap below the high value and never below 0: with maxValue
        // 50 it is capped at 20.
        if (lowTemp > maxValue - minGap) {
            lowTemp = maxValue - minGap;
        } else if (lowTemp < 0) {
            lowTemp = 0;
        }
        if (minValue != lowTemp) {
            minValue = lowTemp;
            changed = true;
        }
        // The view is redrawn even when the value did not change.
        postInvalidate();
        return changed;
    }

    private boolean moveHighThumb(float y) {
        boolean changed = false;
        final float deltaY = y - highDragY;
        final float range = deltaY / trackLength;
        int highTemp = (int) (range * max + highDragStart);
        // The value is kept at least minGap above the low value and never above max: with minValue
        // 80 the floor is 110, which then drops to 100.
        if (highTemp < minValue + minGap) {
            highTemp = minValue + minGap;
        } else if (highTemp > max) {
            highTemp = max;
        }
        if (maxValue != highTemp) {
            maxValue = highTemp;
            changed = true;
        }
        postInvalidate();
        return changed;
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_ONLY = 1;
    private static final int STATE_BOTH = 2;

    private void updateDragState() {
        if (highDragging && lowDragging) {
            dragState = STATE_BOTH;
        } else if (highDragging || lowDragging) {
            dragState = STATE_ONLY;
        } else {
            dragState = STATE_NONE;
        }
    }


    public void setListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the thumb positions as fractions of screen height, rounded to two decimals.
     */
    public Pair getRange() {
        return toFractions(minValue, maxValue);
    }

    public void setRange(Pair range) {
        if (pendingRange != null && range != null) {
            pendingRange = range;
        }
    }

    public void setRangeFraction(float f1, float f2) {
        // Before layout the height is 0, so the fractions are stored and applied from onDraw.
        if (getHeight() <= 0) {
            pendingRange = new Pair(f1, f2);
        } else {
            Pair current = toValues(f1, f2);
            // Values are applied only when they differ from the current ones; setRangeValues does
            // the clamping.
            if ((Integer) current.first != minValue || (Integer) current.second != maxValue) {
                setRangeValues((Integer) current.first, (Integer) current.second);
            }
        }

    }

    private Pair toFractions(int v1, int v2) {
        float f1;
        float f2;
        int height = getScreenHeight();
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Screen y of the track's zero point: the view's top on screen plus the margin.
        int y = location[1] + thumbHalf;
        final float edge1 = y + (float) (trackLength * v1) / max;
        final float edge2 = y + (float) (trackLength * v2) / max;
        // Example: screen 1000, view top 200, thumbHalf 20, trackLength 360, v=50. The edge is
        // 220+180=400, which gives 0.40.
        f1 = Math.round(edge1 / height * 100) / 100.f ;
        f2 = Math.round(edge2 / height * 100) / 100.f ;
        return new Pair(f1, f2);
    }

    private Pair toValues(float f1, float f2) {
        int height = getScreenHeight();
        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1] + thumbHalf;
        // Inverse of toFractions and not clamped here: 0.40 on the same screen gives
        // 100*(400-220)/360=50.
        int v1 = Math.round(max * (f1 * height - y) / trackLength);
        int v2 = Math.round(max * (f2 * height - y) / trackLength);
        return new Pair(v1, v2);
    }

    private int getScreenHeight() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        return pt.y;
    }


    /**
     * Set the range using the provided values.
     *
     * @param min The new minimum value for this range
     * @param max The new maximum value for this range
     */
    public void setRangeValues(int min, int max) {
        // When the new low lies above the old high minus minGap, high is set first so low is not
        // clamped against the old high. From 0..30, setRangeValues(50, 90) gives 50..90.
        if (min > maxValue - minGap) {
            setHighValue(max);
            setLowValue(min);
        } else {
            setLowValue(min);
            setHighValue(max);
        }
        postInvalidate();
    }

    private void setLowValue(int value) {
        // Capped at minGap below the current high value, then kept within 0 to max-minGap: with
        // maxValue 100, 90 becomes 70.
        if (value > maxValue - minGap) {
            value = maxValue - minGap;
        }

        if (value < 0) {
            value = 0;
        }else if (value > max-minGap) {
            value = max-minGap;
        }
        minValue = value;
    }

    private void setHighValue(int value) {
        // Raised to minGap above the current low value, then kept within minGap to max: with
        // minValue 50, 60 becomes 80.
        if (value < minValue + minGap) {
            value = minValue + minGap;
        }
        if (value < minGap) {
            value = minGap;
        } else if (value > max) {
            value = max;
        }
        maxValue = value;
    }
}
