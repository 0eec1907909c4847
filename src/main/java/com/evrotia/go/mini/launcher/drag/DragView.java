package com.evrotia.go.mini.launcher.drag;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The picture of the dragged item that follows the finger in the drag layer. It is placed by its
 * layout params; the touch stays at (registrationX, registrationY) inside it, plus the shift its
 * pick-up animation has made so far (offsetX, offsetY).
 */
public class DragView extends View {

    /**
     * Drop mode 1: the item hovers over an icon and would make a folder with it.
     */
    public static final int DROP_MODE_FOLDER = 1;

    private final Bitmap bitmap;
    private final Paint paint;
    private final int registrationX;
    private final int registrationY;
    private int dropMode;

    int offsetX;
    int offsetY;
    DragLayer.LayoutParams layoutParams;
    final DragLayer dragLayer;

    /**
     * The bitmap is copied, so the caller may recycle its own.
     */
    public DragView(DragLayer dragLayer, Bitmap bitmap, int registrationX, int registrationY,
            Paint paint) {
        super(dragLayer.getContext());
        this.dragLayer = dragLayer;
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        this.paint = paint != null ? new Paint(paint) : new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Over an icon that would take it into a folder, the item shows half through.
        paint.setAlpha(dropMode == DROP_MODE_FOLDER ? 128 : 255);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * 0 draws the item as it is; DROP_MODE_FOLDER draws it half through.
     */
    public void setDropMode(int mode) {
        if (dropMode != mode) {
            dropMode = mode;
            invalidate();
        }
    }

    public int getDropMode() {
        return dropMode;
    }

    /**
     * Adds the view to the drag layer with the touch at (touchX, touchY), then moves it by
     * (shiftX, shiftY) over a short animation.
     */
    public void show(int touchX, int touchY, int shiftX, int shiftY) {
        layoutParams = new DragLayer.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.customPosition = true;
        layoutParams.x = touchX - registrationX;
        layoutParams.y = touchY - registrationY;
        dragLayer.addView(this, layoutParams);
        if (shiftX != 0 || shiftY != 0) {
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.setDuration(110);
            anim.setInterpolator(new DecelerateInterpolator(2.5f));
            anim.addUpdateListener(new DragViewMover(this, shiftX, shiftY));
            anim.start();
        }
    }

    /**
     * Puts the view under the touch point (drag layer coordinates).
     */
    public void move(int touchX, int touchY) {
        if (layoutParams == null) {
            return;
        }
        layoutParams.x = touchX - registrationX + offsetX;
        layoutParams.y = touchY - registrationY + offsetY;
        dragLayer.requestLayout();
    }

    /**
     * Takes the view out of the drag layer once the current event is handled.
     */
    public void remove() {
        if (getParent() != null) {
            post(new DragViewRemover(this));
        }
    }
}
