/*
 * Default tap handler for grid cells. The view's tag is looked up as a drawable resource name in
 * the bean's theme package, the result is passed to WallpaperHelper.setWallpaper, and the hosting
 * activity finishes with RESULT_OK.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.go.mini.launcher.util.ThemeResources;
import com.evrotia.go.mini.launcher.util.WallpaperHelper;

public class ItemClickListener implements android.view.View.OnClickListener,
        android.view.View.OnTouchListener {
    public Context context;
    final BaseGridAdapter adapter;

    ItemClickListener(BaseGridAdapter adp, Context cxt) {
        adapter = adp;
        context = cxt;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            // Any non-null tag is cast to String, so this listener fits only cells tagged with a
            // name, as ImageGridAdapter does.
            String resName = (String) v.getTag();
            WallpaperHelper.setWallpaper(
                    ThemeResources.getThemeContext(context, adapter.bean.getPackageName()),
                    ThemeResources
                            .getThemeContext(context, adapter.bean.getPackageName())
                            .getResources(),
                    ThemeResources.getThemeDrawableId(context, resName,
                            adapter.bean.getPackageName()));
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    /**
     * Returning false leaves touch events to the view's normal handling, including clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
