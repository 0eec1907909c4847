/*
 * Draws a translucent rounded rect, in a colour shared by every instance, under the view while it
 * is pressed. Invalidating on text and drawable-state changes makes the rect appear and vanish
 * with the press.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.IconCache;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;

/**
 * An app or shortcut icon with its label under it; while pressed it is backed by the theme's
 * highlight colour.
 */
public class BubbleTextView extends TextView {

    /**
     * Static, so setSelectionColor recolours every instance, seen at each one's next pressed draw.
     */
    private static int highlightColor = 0xFF33B5E5;

    public static void setSelectionColor(int color) {
        highlightColor = color;
    }

    private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the shortcut's icon and title and keeps the shortcut as the tag.
     */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        Bitmap bitmap = info.getIcon(iconCache);
        setIcon(bitmap);
        setText(info.title);
        setTag(info);
    }

    public void setIcon(Bitmap bitmap) {
        // A null bitmap removes the icon; it is the top compound drawable, so the label sits under
        // it.
        Drawable icon = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (isPressed()) {
            // Alpha is set after the colour because setColor replaces the alpha too; 0x66 is 102
            // of 255, about 40 percent.
            pressedPaint.setColor(highlightColor);
            pressedPaint.setAlpha(0x66);
            // Corner radius of 6 dp, 18 px at density 3.
            float r = getResources().getDisplayMetrics().density * 6;
            // Offset by the scroll so the rect covers the visible bounds, and drawn before
            // super.draw so icon and label paint over it.
            canvas.drawRoundRect(getScrollX(), getScrollY(), getScrollX() + getWidth(),
                    getScrollY() + getHeight(), r, r, pressedPaint);
        }
        super.draw(canvas);
    }
}
