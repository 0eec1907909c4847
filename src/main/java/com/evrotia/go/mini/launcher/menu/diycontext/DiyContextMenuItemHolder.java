package com.evrotia.go.mini.launcher.menu.diycontext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The child views of one context-menu row, looked up once and kept by the row.
 */
public class DiyContextMenuItemHolder {
    public TextView text;
    public ImageView radio;
    public ImageView newImage;

    /**
     * Clears what the last bind showed before the row is bound again.
     */
    public void reset() {
        text.setText(null);
        radio.setVisibility(View.GONE);
        newImage.setVisibility(View.GONE);
    }
}
