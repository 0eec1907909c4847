/*
 * Caches one shortcut row's child views so a recycled row is bound without repeated lookups; reset
 * does nothing.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ShortcutViewHolder {
    final ShortcutAdapter adapter;
    public ImageView icon;
    public TextView label;
    public View divider;
    public View parentView;

    ShortcutViewHolder(ShortcutAdapter adapter2) {
        adapter = adapter2;
    }

    public void reset() {
    }
}
