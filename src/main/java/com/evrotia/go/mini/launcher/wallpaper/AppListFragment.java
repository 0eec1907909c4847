/*
 * Wallpaper page that lists apps through an AppGridAdapter.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;

import com.evrotia.go.mini.launcher.R;

public class AppListFragment extends BaseWallpaperFragment {

    public AppListFragment(Context context) {
        super(context);
    }

    @Override
    public BaseGridAdapter getAdapter() {
        // Builds the adapter on first use, or rebuilds it when the stored one has another type. It
        // uses the current bean, which may still be null and then yields zero rows.
        if (super.getAdapter() == null || !(super.getAdapter() instanceof AppGridAdapter)) {
            this.setAdapter(new AppGridAdapter(this.getHostContext(), getBean(), R.layout.wallpaper_manage_content_row));
        }
        return super.getAdapter();
    }
}
