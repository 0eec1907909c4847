/*
 * Fills each row with up to two wallpaper images, named by the bean's wallpaper list. Bitmaps are
 * requested from the shared ImageLoader, and a non-null result is shown at once. Each request also
 * passes an ImageLoadCallback bound to the cell, plus WallpaperImageProvider as the source that
 * builds the bitmap.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

public class ImageGridAdapter extends BaseGridAdapter {

    public ImageGridAdapter(Context context, ThemeWallpaperBean bean, int layoutResId) {
        super(context, bean, layoutResId);
    }

    @Override
    public int countItems(ThemeWallpaperBean bean) {
        if (bean != null) {
            return bean.getWallpapers().size();
        }
        return 0;
    }

    @Override
    public void initHolder(RowViewHolder holder) {
        if (holder != null) {
            holder.hideApps().showParent();
        }
    }

    @Override
    public void bindRow(int position, RowViewHolder holder) {
        if (holder != null) {

            // partially fill
            if (!hasPartialRow || position < getCount() - 1) {
                bindImageRow(position, holder, columns);
            } else {
                if (hasPartialRow && position == getCount() - 1) {
                    bindImageRow(position, holder, lastRowItems);
                }
            }
        }
    }

    public void bindImageRow(int position, RowViewHolder holder, int cellCount) {

        // Clears the drawables, listeners and hidden state left over from the row's previous use.
        holder.resetImages();
        String resName = null;
        ImageView view = null;
        Bitmap bitmap = null;
        for (int i = 0; i < cellCount; i++) {
            view = (ImageView) holder.imageViews.get(i);
            resName = (String) bean.getWallpapers().get(position * columns + i);
            // The tag holds the wallpaper name. ItemClickListener reads it on a tap, and
            // ImageLoadCallback uses it to ignore a bitmap meant for an earlier name.
            view.setTag(resName);
            // The loader gets the row position, not the item index, which matches the row range
            // that ListScrollListener reports.
            bitmap = ImageLoader.getInstance().loadBitmapAtPosition(position, resName,
                    new ImageLoadCallback(this, view), imageSource);

            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }

            view.setOnClickListener(clickListener);
        }

        // Unused cells become INVISIBLE rather than GONE, so the lone cell keeps its width. For
        // example, with 5 wallpapers, row 2 shows item 4 and hides cell 1.
        if (cellCount < columns) {
            for (int m = cellCount; m < columns; m++) {
                view = (ImageView) holder.imageViews.get(m);
                view.setVisibility(View.INVISIBLE);
            }
        }

    }
}
