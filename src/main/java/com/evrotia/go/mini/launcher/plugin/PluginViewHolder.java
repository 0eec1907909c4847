/*
 * Caches the views of both halves of a plugin row. reset returns a recycled row to a neutral state
 * before rebinding: both halves visible, with no tag, click listener, preview, name or state icon,
 * and the state icons hidden. This is needed because PluginListAdapter only ever hides halves and
 * shows icons, and stale ones would otherwise remain.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PluginViewHolder {
    public RelativeLayout leftItem;
    public ImageView leftPreview;
    public TextView leftName;
    public ImageView leftState;
    public RelativeLayout rightItem;
    public ImageView rightPreview;
    public TextView rightName;
    public ImageView rightState;

    public void reset() {
        leftItem.setVisibility(View.VISIBLE);
        leftItem.setTag(null);
        leftItem.setOnClickListener(null);
        // Clearing the preview tag too means a late bitmap for the old item finds no PluginItem
        // tag and is dropped by PluginIconCallback.
        leftPreview.setImageDrawable(null);
        leftPreview.setTag(null);
        leftName.setText(null);
        leftState.setImageDrawable(null);
        leftState.setVisibility(View.GONE);

        rightItem.setVisibility(View.VISIBLE);
        rightItem.setTag(null);
        rightItem.setOnClickListener(null);
        rightPreview.setImageDrawable(null);
        rightPreview.setTag(null);
        rightName.setText(null);
        rightState.setImageDrawable(null);
        rightState.setVisibility(View.GONE);
    }
}
