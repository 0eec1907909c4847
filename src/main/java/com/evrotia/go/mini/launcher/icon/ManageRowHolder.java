/*
 * Holds one list row's views and a fixed set of columns icon views, each created with the
 * placeholder image. addViews must run once, after container is set, to attach them with the
 * adapter's shared layout params. resetViews restores the placeholder and visibility before each
 * bind.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ManageRowHolder {

    final IconManageAdapter owner;
    public ViewGroup container;
    public TextView title;
    public View divider;
    public List<ImageView> views;

    ManageRowHolder(IconManageAdapter owner, int columns) {
        this.owner = owner;
        views = new ArrayList<ImageView>();
        for (int i = 0; i < columns; i++) {
            views.add(owner.createIconView());
        }
    }

    public void addViews() {
        for (ImageView v : views) {
            container.addView(v, owner.layoutParams);
        }
    }

    public void resetViews() {
        for (ImageView v : views) {
            v.setImageDrawable(owner.iconBackground);
            v.setVisibility(View.VISIBLE);
        }
    }
}
