package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Makes icon bitmaps of the launcher's icon size (R.dimen.app_icon_size) from drawables and
 * bitmaps of any size.
 */
public final class IconUtils {

    private static final Canvas canvas = new Canvas();

    static {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    private IconUtils() {
    }

    public static int getIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    /**
     * The drawable drawn centred in an icon-size square, its aspect ratio kept; null for null.
     */
    public static Bitmap normalizeIcon(Drawable icon, Context context) {
        if (icon == null) {
            return null;
        }
        int size = getIconSize(context);
        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = size;
            height = size;
        }
        if (width > height) {
            height = (int) (size * ((float) height / width));
            width = size;
        } else {
            width = (int) (size * ((float) width / height));
            height = size;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        synchronized (canvas) {
            canvas.setBitmap(bitmap);
            Rect old = new Rect(icon.getBounds());
            int left = (size - width) / 2;
            int top = (size - height) / 2;
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(old);
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    /**
     * The bitmap at icon size; one already of that size is returned as it is. Null for null.
     */
    public static Bitmap normalizeIcon(Bitmap icon, Context context) {
        if (icon == null) {
            return null;
        }
        int size = getIconSize(context);
        if (icon.getWidth() == size && icon.getHeight() == size) {
            return icon;
        }
        return normalizeIcon(new BitmapDrawable(context.getResources(), icon), context);
    }

    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        return normalizeIcon(icon, context);
    }

    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        return normalizeIcon(icon, context);
    }

    public static Bitmap getIconBitmap(Drawable icon, Context context) {
        return normalizeIcon(icon, context);
    }
}
