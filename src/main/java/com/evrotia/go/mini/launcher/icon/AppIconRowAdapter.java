/*
 * Shows installed apps two per list row. computeCount fixes columns at 2 and turns the ResolveInfo
 * list size into a row count, noting whether the last row is half full. getView reuses a row view
 * through an AppRowHolder and fills it. Each filled half gets its icon and label from the
 * PackageManager, its ResolveInfo as tag, and the shared AppIconClickListener. The base
 * constructor does not store the bean, so setBean must run after construction before getCount can
 * be non-zero.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

public class AppIconRowAdapter extends IconBaseAdapter {

    public AppIconClickListener clickListener2;

    public AppIconRowAdapter(Context context, IconsBean bean, int layoutId) {
        super(context, bean, layoutId);
        clickListener2 = new AppIconClickListener(this, context);
        // setBean stores the bean and caches computeCount's result in count, which getCount
        // returns; it also sets columns to 2, replacing the screen-based value from the base
        // constructor.
        setBean(bean);
    }

    @Override
    public int computeCount(IconsBean bean) {
        int tmpCount = 0;
        columns = 2;
        if (bean != null && bean.getResolveInfos() != null) {
            // Worked case: 5 apps leave remainder 1, so 5/2 + 1 = 3 rows with partialCount 1; 4
            // apps give exactly 2 rows and no partial row.
            int rmCount = bean.getResolveInfos().size()%columns;
            if (rmCount == 0) {
                tmpCount = bean.getResolveInfos().size()/columns;
                hasPartialRow = false;
            } else {
                tmpCount = bean.getResolveInfos().size()/columns + 1;
                hasPartialRow = true;
                partialCount = rmCount;
            }
        }
        return tmpCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, layoutId);
    }

    private View getRowView(int position, View convertView, ViewGroup parent, int layoutId) {
        AppRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new AppRowHolder(this);
            holder.parentView = (ViewGroup) convertView.findViewById(R.id.icons_apps_parent);
            holder.parentView.setVisibility(View.VISIBLE);
            holder.leftPart = convertView.findViewById(R.id.icons_apps_left_part);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.icons_apps_left_img);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.icons_apps_left_txt);
            holder.rightPart = convertView.findViewById(R.id.icons_apps_right_part);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.icons_apps_right_img);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.icons_apps_right_txt);
            convertView.setTag(holder);
        } else {
            holder = (AppRowHolder) convertView.getTag();
        }
        bindRow(position, holder);
        return convertView;
    }

    private void bindRow(int position, AppRowHolder holder) {

        if (null == holder) {
            return;
        }

        // Only the last row can be half full. That row passes partialCount (always 1 with two
        // columns) so its right half is hidden, and every earlier row passes columns to show both
        // items.
        if (hasPartialRow) {
            if (position >= getCount() - 1) {
                if (hasPartialRow && position == getCount() - 1) {
                    bindRowItems(position, holder, partialCount);
                }
            } else {
                bindRowItems(position, holder, columns);
            }
        } else {
            bindRowItems(position, holder, columns);
        }
    }

    public void bindRowItems(int position, AppRowHolder holder, int partialCount) {

        ResolveInfo resolveInfoLeft = null;
        ResolveInfo resolveInfoRight = null;
        // Row r starts at list index 2r, so row 2 shows index 4 and, when the row is full, index
        // 5.
        resolveInfoLeft = (ResolveInfo) bean.getResolveInfos().get(columns*position);
        if (partialCount == columns) {
            resolveInfoRight = (ResolveInfo) bean.getResolveInfos().get(columns*position + 1);
        }

        bindApps(holder, resolveInfoLeft, resolveInfoRight);
    }

    public void bindApps(AppRowHolder holder, ResolveInfo resolveInfoLeft,
                         ResolveInfo resolveInfoRight) {

        holder.leftIcon.setImageDrawable(resolveInfoLeft
                .loadIcon(context.getPackageManager()));
        holder.leftPart.setTag(resolveInfoLeft);
        holder.leftPart.setOnClickListener(clickListener2);
        holder.leftTitle.setText(resolveInfoLeft
                .loadLabel(context.getPackageManager()));

        // A recycled row that showed two apps before has its right half hidden with GONE when
        // there is no second item, and made visible again when there is one.
        if (resolveInfoRight != null) {
            holder.rightPart.setVisibility(View.VISIBLE);
            holder.rightIcon.setImageDrawable(resolveInfoRight
                    .loadIcon(context.getPackageManager()));
            holder.rightPart.setTag(resolveInfoRight);
            holder.rightPart.setOnClickListener(clickListener2);
            holder.rightTitle.setText(resolveInfoRight
                    .loadLabel(context.getPackageManager()));
        } else {
            holder.rightPart.setVisibility(View.GONE);
        }
    }
}
