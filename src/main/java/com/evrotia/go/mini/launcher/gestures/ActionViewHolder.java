/*
 * Caches a row's icon and name views so that recycled rows skip repeated view lookups.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.widget.ImageView;
import android.widget.TextView;

class ActionViewHolder {

    final ActionAdapter owner;

    ActionViewHolder(ActionAdapter adapter) {
        this.owner = adapter;
    }

    public ImageView icon;
    public TextView name;
}
