/*
 * Wallpaper page that shows the bean's wallpaper grid through a DefaultImageGridAdapter.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;

import com.evrotia.go.mini.launcher.R;

public class DefaultImageGridFragment extends BaseWallpaperFragment {

    public DefaultImageGridFragment(Context context) {
        super(context);
    }

    @Override
    public BaseGridAdapter getAdapter() {
        // A plain ImageGridAdapter fails this check and is replaced by a new adapter built from
        // the current bean.
        if (super.getAdapter() == null || !(super.getAdapter() instanceof DefaultImageGridAdapter)) {
            this.setAdapter(new DefaultImageGridAdapter(this.getHostContext(), getBean(),
                    R.layout.wallpaper_manage_content_row));
        }
        return super.getAdapter();
    }
}
