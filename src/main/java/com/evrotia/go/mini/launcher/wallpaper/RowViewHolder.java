/*
 * Holds one row's views for BaseGridAdapter: one background ImageView per column for image rows,
 * and a left and right part for app rows. The adapter fills the fields once after inflating and
 * keeps the holder in the view's tag. The reset and show methods undo what a previous binding did
 * to a recycled row.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RowViewHolder {
    final BaseGridAdapter owner;
    public ViewGroup parentContainer;
    public List imageViews;

    public View leftPart;
    public ImageView leftIcon;
    public TextView leftLabel;
    public View rightPart;
    public ImageView rightIcon;
    public TextView rightLabel;

    public View appsContainer;

    /**
     * Each cell comes from the adapter's createBackgroundImage, so the adapter's background must
     * already be loaded.
     */
    RowViewHolder(BaseGridAdapter adapter, int columns) {
        owner = adapter;
        imageViews = new ArrayList();
        for (int i = 0; i < columns; i++) {
            imageViews.add(adapter.createBackgroundImage());
        }
    }

    public void attachImages() {
        Iterator it = imageViews.iterator();
        while (it.hasNext()) {
            // Every cell shares owner.cellParams, so all cells have the same width, height and
            // margins.
            parentContainer.addView((ImageView) it.next(), owner.cellParams);
        }
    }

    public void resetImages() {
        Iterator it = imageViews.iterator();
        ImageView view = null;
        while (it.hasNext()) {
            view = (ImageView) it.next();
            view.setImageDrawable(null);
            view.setOnClickListener(null);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called before binding apps, because a partial row leaves the right part GONE.
     */
    public void showParts() {
        leftPart.setVisibility(View.VISIBLE);
        rightPart.setVisibility(View.VISIBLE);
    }

    /**
     * Each show or hide method tolerates a missing container and returns the holder for chaining.
     */
    public RowViewHolder hideParent() {
        if (parentContainer != null)
            parentContainer.setVisibility(View.GONE);

        return this;
    }

    public RowViewHolder showParent() {
        if (parentContainer != null)
            parentContainer.setVisibility(View.VISIBLE);

        return this;
    }

    public RowViewHolder hideApps() {
        if (appsContainer != null)
            appsContainer.setVisibility(View.GONE);
        return this;
    }

    public RowViewHolder showApps() {
        if (appsContainer != null)
            appsContainer.setVisibility(View.VISIBLE);
        return this;
    }
}
