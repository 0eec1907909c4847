/*
 * RelativeLayout used as the root of each two-plugin row. It keeps the row's PluginViewHolder so
 * PluginListAdapter can reuse a recycled row without repeating findViewById; the holder is null
 * until the adapter sets it right after inflation.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PluginManageListItem extends RelativeLayout {

    private PluginViewHolder holder;

    public PluginManageListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PluginManageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginManageListItem(Context context) {
        super(context);
    }

    public PluginViewHolder getHolder() {
        return holder;
    }

    public void setHolder(PluginViewHolder holder) {
        this.holder = holder;
    }
}
