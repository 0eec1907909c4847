/*
 * Draws a launcher cell's top icon and one-line label itself, choosing the layout from the
 * container value of the ItemInfo tag. onDraw picks a branch (plain TextView drawing, icon only, a
 * scaled layout, or a highlighted layout) and sets the iconOnly, customState and highlighted flags
 * that drawIconAndText then reads. The static scale and hiddenCount are shared by every instance,
 * so setScale and setHiddenCount affect all such views on their next draw. An ellipsized copy of
 * the label is cached and dropped on setText and onSizeChanged.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.util.DimensUtils;

/**
 * A text view which is used in launcher
 */
public class DesktopBubbleTextView extends BubbleTextView {
    /**
     * Shared zoom factor used only by the -100 branch of onDraw; 1 draws at natural size.
     */
    private static float scale = 1;
    /**
     * Overwritten on every shadowed draw: 0 when highlighted, otherwise 5.
     */
    private static float shadowRadius = 5;
    /**
     * Distance from the extended top padding down to the label baseline.
     */
    private int textOffset = DimensUtils.dpToPx(17.0F);
    /**
     * Alpha used for the label and folded into the shadow color.
     */
    private int textAlpha = 255;
    public boolean shadowEnabled = true;
    public boolean highlighted = false;
    public boolean iconOnly = false;
    /**
     * While above zero, labels are skipped in every instance unless that instance's customState is
     * set.
     */
    private static int hiddenCount = 0;
    //cache the ellipsized text to speed up the draw
    private CharSequence ellipsizedText = null;
    /**
     * Set to true only in the last branch of onDraw, from isItemPending; it lets a label draw even
     * while hiddenCount is positive.
     */
    private boolean customState = false;
    /**
     * Created on the first draw that reaches drawIconAndText and reused after that.
     */
    private DrawFilter drawFilter = null;

    public DesktopBubbleTextView(final Context context) {
        super(context);
    }

    public DesktopBubbleTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DesktopBubbleTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A new label or size drops the cached ellipsized one.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        ellipsizedText = null;
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        ellipsizedText = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Draws the icon and the label depending on the container of the item
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Untagged views, and tags that are not ItemInfo, keep the default -102 and get normal
        // TextView drawing.
        Object itemTag = getTag();
        long container = -102;
        if (itemTag != null && itemTag instanceof ItemInfo) {
            ItemInfo cellTag = (ItemInfo)itemTag;
            if (cellTag.container == -100) {
            }
            container = cellTag.container;
        }
        // Reset on each draw so that only the -101 branch suppresses the label.
        iconOnly = false;
        //draw original view
        if (container == -102) {
            super.onDraw(canvas);
        }

        //draw the icon only
        else if (container == -101) {
            customState = false;
            iconOnly = true;
            canvas.save();
            drawIconAndText(canvas);
            canvas.restore();
        }

        //draw scaled icon and text for desktop icon
        else if (container == -100) {
            customState = false;
            highlighted = false;
            canvas.save();
            // Shifts by half the space the scale frees so the shrunken content stays centered; a
            // 100 px wide view at scale 0.8 moves 10 px right before scaling.
            canvas.translate(getWidth() * (1 - scale) / 2, getHeight() * (1 - scale) / 2);
            canvas.scale(scale, scale, getScrollX(), getScrollY());
            drawIconAndText(canvas);
            canvas.restore();
        } else {
            // Any other container draws highlighted, so the shadow radius is 0, and the label may
            // show despite hiddenCount when isItemPending is true for this container.
            customState = isItemPending(container);
            canvas.save();
            highlighted = true;
            drawIconAndText(canvas);
            canvas.restore();
        }
    }

    private void drawIconAndText(Canvas canvas) {
        // Index 1 is the top compound drawable; with no top drawable nothing at all is drawn, not
        // even the label.
        Drawable icon = getCompoundDrawables()[1];
        CharSequence text = this.getText();
        if (icon != null) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            int paddingTop = getPaddingTop();
            int width = getWidth();
            int height = this.getHeight();

            // Before a layout exists, the compound top padding stands in for the label's top
            // offset.
            int extendedPaddingTop = getLayout() != null ? this.getExtendedPaddingTop() : this.getCompoundPaddingTop();
            int drawableWidth = icon.getIntrinsicWidth();
            Rect bounds = icon.getBounds();
            // The bounds width replaces the intrinsic width, so the icon is centered at the size
            // it will actually draw.
            if (bounds != null) {
                drawableWidth = bounds.width();
            }
            canvas.save();

            if (drawFilter == null) {
                drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            canvas.setDrawFilter(drawFilter);

            canvas.save();
            // Centers horizontally: an 80 px view with a 48 px icon draws it at scrollX + 16.
            canvas.translate(scrollX + (width - drawableWidth) / 2, paddingTop + scrollY);
            icon.draw(canvas);
            canvas.restore();

            if (!iconOnly && (hiddenCount <= 0 || customState)) {
                TextPaint textPaint = getPaint();
                float textSize = getTextSize();
                ColorStateList textColorList = getTextColors();
                // reset clears the view's own paint, which is why size, color, shadow, alpha and
                // alignment are all set again below on every draw.
                textPaint.reset();
                textPaint.setTextSize(textSize);
                if (textColorList != null) {
                    textPaint.setColor(textColorList.getDefaultColor());
                }
                if (shadowEnabled) {
                    int xy = 0;
                    int y = 2;
                    // The shift puts textAlpha in the top byte before the mask; textAlpha 255
                    // gives 0xdd000000, black with the mask's alpha byte.
                    int shadowColor = 0xdd000000 & textAlpha << 24;
                    if (this.highlighted) {
                        shadowRadius = 0;
                    } else {
                        shadowRadius = 5;
                    }
                    textPaint.setShadowLayer(shadowRadius, xy, y, shadowColor);
                }
                textPaint.setAlpha(textAlpha);
                textPaint.setTextAlign(Paint.Align.LEFT);
                int textWidth = (int)textPaint.measureText(text, 0, text.length());
                // From here width is the inner width between the left and right padding.
                width -= getPaddingLeft() + getPaddingRight();
                int x = 0;
                if (textWidth < width) {
                    // Centers within the padding: inner width 100, text width 60 and left padding
                    // 4 give x = 24.
                    x = (width - textWidth) / 2 + getPaddingLeft() + scrollX;
                } else {
                    // Ellipsized once per label and size and reused until setText or onSizeChanged
                    // clears the cache.
                    if (ellipsizedText == null) {
                        ellipsizedText = TextUtils.ellipsize(text, textPaint, width, TextUtils.TruncateAt.END);
                    }
                    text = ellipsizedText;
                    x = getPaddingLeft() + scrollX;
                }
                // y is the baseline passed to drawText.
                int y = extendedPaddingTop + textOffset;
                canvas.drawText(text, 0, text.length(), x, y, textPaint);
            }
            canvas.restore();
        }
    }

    public static void setScale(final float paramFloat) {
        scale = paramFloat;
    }

    public static float getScale() {
        return scale;
    }

    /**
     * Looks up the cached folder for this container id and reports true only when that folder's
     * own container is -102.
     */
    public boolean isItemPending(long container) {
        boolean isItemPending = false;
        final FolderInfo info = LauncherModel.getCachedItemStatic(container);
        if (info != null && info.container == -102) {
            isItemPending = true;
        }
        return isItemPending;
    }

    public static int getHiddenCount() {
        return hiddenCount;
    }

    public static void setHiddenCount(final int hiddenCount) {
        DesktopBubbleTextView.hiddenCount = hiddenCount;
    }
}
