/*
 * Lists the bean's app entries, which are ResolveInfo objects, in rows of two cells, each showing
 * the app's icon and label from the package manager. Row count and the partial last row come from
 * the base adapter, and each cell's tag carries its ResolveInfo to AppItemClickListener.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;

public class AppGridAdapter extends BaseGridAdapter {

    public AppGridAdapter(Context context, ThemeWallpaperBean bean, int layoutResId) {
        super(context, bean, layoutResId);
        // Replaces the listener the base constructor created, so a tap on an app cell goes to that
        // app instead of setting a theme wallpaper.
        clickListener = new AppItemClickListener(this, context);
    }

    /**
     * This also runs from the base constructor through setBean, before this class's constructor
     * body. It must therefore rely only on its argument.
     */
    @Override
    public int countItems(ThemeWallpaperBean bean) {

        if (bean != null) {
            return bean.getApps().size();
        }
        return 0;
    }

    @Override
    public void initHolder(RowViewHolder holder) {

        if (holder != null) {
            holder.hideParent().showApps();
        }
    }

    @Override
    public void bindRow(int position, RowViewHolder holder) {
        // The holder first makes both parts visible again, because a recycled row may still have
        // its right part GONE from an earlier partial row.
        if (holder != null) {
            // reset the views
            holder.showParts();
            // partially fill
            if (!hasPartialRow || position < getCount() - 1) {
                // Example: 5 apps give 3 rows with lastRowItems 1. Rows 0 and 1 bind two cells
                // each, and row 2 binds only its left cell.
                bindAppRow(position, holder, columns);
            } else {
                if (hasPartialRow && position == getCount() - 1) {
                    bindAppRow(position, holder, lastRowItems);
                }
            }
        }
    }

    /**
     * The left app sits at index position * columns. The right app is read from the next index
     * only for a full row, so row 1 uses apps 2 and 3.
     */
    public void bindAppRow(int position, RowViewHolder holder, int cellCount) {
        ResolveInfo left, right = null;
        left = (ResolveInfo) bean.getApps().get(position * columns);

        if (cellCount == columns) {
            right = (ResolveInfo) bean.getApps().get(position * columns + 1);
        }

        fillAppCells(holder, left, right);
    }

    /**
     * Each filled part is tagged with its ResolveInfo, which the click listener reads. When there
     * is no right app, the right part is hidden.
     */
    public void fillAppCells(RowViewHolder holder, ResolveInfo left, ResolveInfo right) {
        holder.leftIcon.setImageDrawable(left.loadIcon(context.getPackageManager()));
        holder.leftPart.setTag(left);
        holder.leftPart.setOnClickListener(clickListener);

        holder.leftLabel.setText(left.loadLabel(context.getPackageManager()));

        if (right != null) {
            holder.rightIcon.setImageDrawable(right.loadIcon(context.getPackageManager()));
            holder.rightPart.setTag(right);
            holder.rightPart.setOnClickListener(clickListener);
            holder.rightLabel.setText(right.loadLabel(context.getPackageManager()));
        } else {
            holder.rightPart.setVisibility(View.GONE);
        }

    }

}
