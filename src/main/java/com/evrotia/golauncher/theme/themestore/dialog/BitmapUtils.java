package com.evrotia.golauncher.theme.themestore.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * Decodes the given resource, sampled down so that it roughly fits the requested size.
     * On OutOfMemoryError the sample size is doubled and decoding is retried once.
     */
    public static Bitmap decodeSampledBitmap(Resources resources, int resId,
            int reqHeight, int reqWidth) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        // Calculate inSampleSize
        float heightRatio = 1.0f * options.outHeight / reqHeight;
        float widthRatio = 1.0f * options.outWidth / reqWidth;
        // The larger ratio wins, so the result fits inside both requested dimensions; a ratio
        // under 0.5 rounds to 0, which BitmapFactory treats as 1.
        if (heightRatio > widthRatio) {
            options.inSampleSize = Math.round(heightRatio);
        } else {
            options.inSampleSize = Math.round(widthRatio);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            // try again
            options.inSampleSize *= 2;
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        }
        return bitmap;
    }
}
