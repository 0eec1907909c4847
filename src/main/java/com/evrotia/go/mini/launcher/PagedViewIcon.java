package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.AppInfo;

/**
 * An app in the drawer: its icon above its label; the tag is the AppInfo. While a finger is down
 * the icon bitmap is held as the captured bitmap of the pressed state.
 */
public class PagedViewIcon extends TextView {
    private Bitmap icon;
    private Bitmap capturedBitmap;
    private PressedFeedbackHelper pressedFeedback;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * scaleUp draws the icon at the launcher's icon size whatever the bitmap's size; otherwise at
     * the bitmap's own size. A feedback helper, when given, paints the pressed background.
     */
    public void applyFromAppInfo(AppInfo info, boolean scaleUp, PressedFeedbackHelper feedback) {
        icon = info.icon != null ? info.icon : info.iconBitmap;
        pressedFeedback = feedback;
        Drawable d = null;
        if (icon != null) {
            d = new BitmapDrawable(getResources(), icon);
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            if (scaleUp) {
                d.setBounds(0, 0, size, size);
            } else {
                d.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            }
        }
        setCompoundDrawables(null, d, null, null);
        setText(info.title);
        setContentDescription(info.title);
        setTag(info);
    }

    public Bitmap getCapturedBitmap() {
        return capturedBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                capturedBitmap = icon;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                capturedBitmap = null;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressedFeedback != null) {
            pressedFeedback.applyPressedState(this);
        }
    }
}
