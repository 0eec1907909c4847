/*
 * Caches one widget row's child views, title and subtitle included, so recycled rows are bound
 * without new lookups; reset does nothing.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WidgetViewHolder {
    final WidgetAdapter adapter;
    public ImageView icon;
    public TextView title;
    public TextView content;
    public View divider;
    public View parentView;

    WidgetViewHolder(WidgetAdapter adapter2) {
        adapter = adapter2;
    }

    public void reset() {
    }
}
