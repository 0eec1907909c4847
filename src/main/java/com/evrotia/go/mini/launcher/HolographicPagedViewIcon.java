/*
 * Text view whose drawing is replaced by the bitmap its pagedIcon has captured, centered between
 * the compound paddings; the text itself is never drawn because super.onDraw is not called.
 */
package com.evrotia.go.mini.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class HolographicPagedViewIcon extends TextView {
    Paint paint;
    PagedViewIcon pagedIcon;

    @Override
    protected void onDraw(Canvas canvas) {
        final Bitmap mCaptureOnDownBitmap = pagedIcon.getCapturedBitmap();
        if (mCaptureOnDownBitmap != null) {
            final int scrollX = getScrollX();
            final int CompoundPaddingLeft = getCompoundPaddingLeft();
            final int CompoundPaddingRight = getCompoundPaddingRight();
            final int bitmapWidth = mCaptureOnDownBitmap.getWidth();
            final int top = pagedIcon.getPaddingTop();
            // Centered in the space left between the paddings: width 100, paddings 10 and 10 and a
            // 60 px bitmap give left = 30 plus scrollX, while the top comes from pagedIcon's
            // padding.
            int left = CompoundPaddingLeft + scrollX
                    + (getWidth() - CompoundPaddingRight - CompoundPaddingLeft - bitmapWidth) / 2;
            canvas.drawBitmap(mCaptureOnDownBitmap, left, top, paint);
        }
    }
    protected HolographicPagedViewIcon() {
        super(null);
    }
}
