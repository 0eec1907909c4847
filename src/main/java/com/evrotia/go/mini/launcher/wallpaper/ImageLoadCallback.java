/*
 * Delivers a loaded bitmap to one grid cell, but only while the cell's tag still equals the
 * parameter the bitmap was loaded for. A cell rebound to another wallpaper therefore keeps its
 * newer image.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.imageloader.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {
    final ImageGridAdapter adapter;
    final ImageView view;

    ImageLoadCallback(ImageGridAdapter imageGridAdapter, ImageView imageview) {
        adapter = imageGridAdapter;
        view = imageview;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Object parameter) {
        if (parameter != null && parameter.equals(view.getTag().toString())) {
            view.setImageBitmap(bitmap);

        }
    }
}
