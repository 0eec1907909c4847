package com.evrotia.go.mini.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Turns a snapshot of a view into its pressed highlight: every pixel keeps its alpha and takes
 * the highlight colour. padding is the room the snapshot bitmap has beyond the view.
 */
class EndBindingTask {
    static int padding = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    EndBindingTask() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    void drawHighlight(Bitmap bitmap, Canvas canvas, int color) {
        canvas.setBitmap(bitmap);
        paint.setColor(color);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.setBitmap(null);
    }
}
