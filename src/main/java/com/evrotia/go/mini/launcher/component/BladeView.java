/*
 * Draws a vertical index strip and lets the user touch a letter in it. The strip has a centre
 * line, a column of evenly spaced letters and a slider image placed at a fraction of the view
 * height. A touch position maps to a letter index. On down or move, a new index goes to the
 * listener and opens a centred popup showing that letter. On lift, the highlight clears and a
 * shared DismissTask is posted 800 ms later. That task closes the popup through the
 * package-visible popupWindow field, and detaching the view cancels the task and closes the popup.
 */
package com.evrotia.go.mini.launcher.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;
import java.util.Collections;

public class BladeView extends View {

    private Paint paint = new Paint();
    private boolean showLetters = false;
    private OnLetterChangedListener listener;
    /**
     * Raw list whose entries are cast to String wherever they are read; a touch index is an index
     * into this list.
     */
    private ArrayList letters = null;
    /**
     * Index of the highlighted letter; -1 means none, and lifting the finger restores -1.
     */
    private int selectedIndex = -1;
    private int selectedColor = Color.parseColor("#3399ff");
    private boolean sliderVisible = true;
    /**
     * Fraction of the view height for the slider's top edge: at height 800, 0.25 draws it from
     * y=200.
     */
    private float sliderPosition;
    private Drawable sliderDrawable;
    private int sliderWidth = 20;
    private int sliderHeight = 40;
    private TextView popupTextView;
    private int popupTextSize = 40;
    private int popupPadding = 20;
    private Handler handler = new Handler();
    private boolean lineVisible = true;
    private Paint linePaint = null;

    public BladeView(Context context) {
        super(context);
        init(context);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.rgb(165, 165, 165));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        sliderDrawable = context.getResources().getDrawable(R.drawable.blade_view_slider);
        // Twenty-nine entries: "#" at both ends, a "0-9" group after the first, then A to Z.
        String[] letterStrings = new String[]{"#", "0-9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        letters = new ArrayList();
        Collections.addAll(letters, letterStrings);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        if (lineVisible) {
            // Drawn at the horizontal centre, shifted half a pixel so the 2-pixel stroke straddles
            // it.
            canvas.drawLine(width / 2 - 0.5f, 0, width / 2 - 0.5f, height, linePaint);
        }
        int letterCount = letters.size();
        if (showLetters) {
            paint.reset();
            // Integer division gives each letter an equal slot: height 580 over 29 letters gives
            // 20 px. Letter i then has its baseline at 20*(i+1), so the last one sits on the
            // bottom edge.
            int itemHeight = height / letterCount;
            int r = 0;
            for (int i = 0; i < letterCount; i++) {
                paint.setColor(Color.BLACK);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setFakeBoldText(true);
                paint.setAntiAlias(true);
                if (i == selectedIndex) {
                    paint.setColor(selectedColor);
                }
                // Subtracts half the measured text width so each letter is centred horizontally.
                float xPos = width / 2 - paint.measureText((String) letters.get(i)) / 2;
                float yPos = itemHeight * r + itemHeight;
                canvas.drawText((String) letters.get(i), xPos, yPos, paint);
                r++;
                // Clears the paint so the next letter starts from defaults before colour and
                // typeface are set again.
                paint.reset();
            }
        }
        if (sliderVisible && sliderDrawable != null) {
            paint.reset();
            canvas.save();
            // Offsets from the top by sliderPosition times height and centres the drawable
            // horizontally. Save and restore keep the translation from affecting later drawing.
            int offset = (int) (height * sliderPosition);
            sliderDrawable.setBounds(0, 0, sliderWidth, sliderHeight);
            canvas.translate((width - sliderWidth) / 2, offset);
            sliderDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        int count = letters.size();
        // Scales y to the letter count: with height 580 and 29 letters, y=100 gives index 5. The
        // int cast truncates toward zero, so a touch up to one slot above the top still maps to 0.
        int newIndex = (int) (y / getHeight() * count);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Fires only when the index changes and lies within the list, so moving past
                // either end keeps the last letter selected.
                if (oldIndex != newIndex && newIndex >= 0 && newIndex < count) {
                    selectLetter(newIndex);
                    selectedIndex = newIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                scheduleDismiss();
                invalidate();
                break;
        }
        // Every event is consumed and none is passed on to View's own dispatch.
        return true;
    }

    /**
     * Built lazily on the first selection and reused afterwards; DismissTask reads it directly.
     */
    PopupWindow popupWindow;

    private void showPopup(int index) {
        // Text size and padding are read only while the popup is built, so their setters must be
        // called before the first selection.
        if (popupWindow == null) {
            handler.removeCallbacks(dismissTask);
            popupTextView = new TextView(getContext());
            popupTextView.setBackgroundResource(R.drawable.blade_popu_view_bg);
            popupTextView.setTextColor(Color.WHITE);
            popupTextView.setTextSize(popupTextSize);
            popupTextView.setPadding(0, 0, popupPadding, 0);
            popupTextView.setGravity(Gravity.CENTER);
            popupWindow = new PopupWindow(popupTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        String selectedLetter = (String) letters.get(index);
        popupTextView.setText(selectedLetter);
        // A popup that is already open is updated with the new text; otherwise it opens at the
        // centre of the root view.
        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private void scheduleDismiss() {
        handler.postDelayed(dismissTask, 800);
    }

    /**
     * One shared instance, so removeCallbacks cancels exactly what scheduleDismiss posted.
     */
    Runnable dismissTask = new DismissTask(this);

    @Override
    protected void onDetachedFromWindow() {
        // The pending dismiss is dropped before closing the popup, so the task cannot run after
        // the view leaves its window.
        handler.removeCallbacks(dismissTask);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the whole list, the letter and its index to the listener. The popup opens only when a
     * listener is set.
     */
    private void selectLetter(int index) {
        if (listener != null) {
            listener.onLetterChanged(letters, (String) letters.get(index), index);
            showPopup(index);
        }
    }

    /**
     * Does not redraw; the new list is used from the next draw or touch.
     */
    public void setLetters(ArrayList letters) {
        this.letters = letters;
    }

    /**
     * Redraws immediately, unlike the width and height setters, which take effect on the next
     * draw.
     */
    public void setSliderPosition(float sliderPosition) {
        this.sliderPosition = sliderPosition;
        invalidate();
    }

    public void setSliderWidth(int sliderWidth) {
        this.sliderWidth = sliderWidth;
    }

    public int getSliderHeight() {
        return sliderHeight;
    }

    public void setSliderHeight(int sliderHeight) {
        this.sliderHeight = sliderHeight;
    }

    public void setPopupTextSize(int popupTextSize) {
        this.popupTextSize = popupTextSize;
    }

    public void setPopupPadding(int popupPadding) {
        this.popupPadding = popupPadding;
    }
}
