/*
 * Wallpaper page that shows the bean's wallpaper grid through an ImageGridAdapter.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;

import com.evrotia.go.mini.launcher.R;

public class ImageGridFragment extends BaseWallpaperFragment {

    public ImageGridFragment(Context context) {
        super(context);
    }

    @Override
    public BaseGridAdapter getAdapter() {
        // The instanceof check also accepts a DefaultImageGridAdapter, since it extends
        // ImageGridAdapter. Any other adapter is replaced by one built from the current bean.
        if (super.getAdapter() == null || !(super.getAdapter() instanceof ImageGridAdapter)) {
            this.setAdapter(new ImageGridAdapter(this.getHostContext(), getBean(),
                    R.layout.wallpaper_manage_content_row));
        }
        return super.getAdapter();
    }

}
