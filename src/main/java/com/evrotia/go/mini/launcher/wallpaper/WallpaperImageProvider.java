/*
 * Bitmap source for the image grid. It turns a wallpaper name into a drawable from the bean's
 * theme package, converts it to a bitmap and passes it to BitmapUtils.scaleBitmap with the cell's
 * inner size. It also builds the cache key for each name.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrotia.go.mini.launcher.imageloader.BitmapProvider;
import com.evrotia.go.mini.launcher.util.BitmapUtils;
import com.evrotia.go.mini.launcher.util.ThemeResources;

class WallpaperImageProvider implements BitmapProvider {
    private Context context;
    final BaseGridAdapter adapter;

    public WallpaperImageProvider(BaseGridAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public Bitmap loadBitmap(Object parameter) {
        Bitmap bitmap = null;
        if (parameter != null && parameter instanceof String) {
            // The target size is the cell minus its padding: a 320 x 270 cell with 10 px padding
            // on every side gives 300 x 250. Non-String parameters yield null.
            bitmap = BitmapUtils
                    .scaleBitmap(
                            BitmapUtils.drawableToBitmap(ThemeResources.getThemeDrawable(context,
                                    (String) parameter, adapter.bean.getPackageName())),
                            adapter.cellWidth - adapter.paddingLeft - adapter.paddingRight,
                            adapter.cellHeight - adapter.paddingTop - adapter.paddingBottom);
        }
        return bitmap;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public String getCacheKey(Object parameter) {
        if (parameter != null && parameter instanceof String) {
            // The key joins the name and the theme package, so equal names from different themes
            // get separate cache entries.
            return ((String) parameter) + adapter.bean.getPackageName();
        } else {
            return null;
        }
    }
}
