/*
 * ImageGridAdapter with no changes of its own; DefaultImageGridFragment checks for this exact
 * subtype.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;

public class DefaultImageGridAdapter extends ImageGridAdapter {

    public DefaultImageGridAdapter(Context context, ThemeWallpaperBean bean, int layoutResId) {
        super(context, bean, layoutResId);
    }

}
