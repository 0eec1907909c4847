/*
 * Lists the activities that can create shortcuts, taken from the ShortcutData passed in, as rows
 * of icon and label. getView reuses a recycled row when the ListView offers one. Otherwise it
 * inflates a new row and caches the row's child views in a ShortcutViewHolder stored as the row's
 * tag. bindView then fills the row. Each row's parent view carries its ResolveInfo as tag and
 * shares one ShortcutClickListener, which reads that tag to start the chosen activity for a
 * result.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

import java.util.List;

public class ShortcutAdapter extends BaseAdapter {
    Context context;
    protected LayoutInflater inflater;
    public int count = 0;
    public ShortcutData data;
    public View.OnClickListener clickListener;

    public ShortcutAdapter(Context context, ShortcutData data) {
        this.context = context;
        this.data = data;
        this.refresh();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Snapshots the activity count, so getCount stays stale until refresh runs again after the
     * list changes. The data's activities must already be set.
     */
    public void refresh() {
        clickListener = new ShortcutClickListener(this);
        count = data.getActivities().size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ResolveInfo; bindView reads the list
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOrCreateView(position, convertView, parent,
                R.layout.new_shortcut_shortcuts_dialog_unit);
    }

    private View getOrCreateView(int position, View convertView,
            ViewGroup parent, int layout) {
        View contentView;
        ShortcutViewHolder holder;
        if (convertView == null) {
            contentView = inflater.inflate(layout, parent, false);
            holder = new ShortcutViewHolder(this);
            holder.parentView = contentView
                    .findViewById(R.id.new_shortcuts_parent);
            holder.icon = (ImageView) contentView
                    .findViewById(R.id.new_shortcuts_img);
            holder.label = (TextView) contentView
                    .findViewById(R.id.new_shortcuts_txt);
            holder.divider = contentView
                    .findViewById(R.id.new_shortcuts_line);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ShortcutViewHolder) contentView.getTag();
        }
        bindView(position, holder);
        return contentView;
    }

    public void bindView(int position, ShortcutViewHolder holder) {
        if (holder != null) {
            holder.reset();
            List list = data.getActivities();
            ResolveInfo info = (ResolveInfo) list.get(position);
            Drawable icon = info.loadIcon(this.context.getPackageManager());
            holder.icon.setImageDrawable(icon);
            String name = info.loadLabel(this.context
                    .getPackageManager()).toString();
            // Labels over 30 characters are cut to 27 plus "...", keeping 30 in total: a
            // 35-character label keeps only its first 27.
            if (name.length() > 30) {
                name = name.substring(0, 30 - Integer.valueOf(3)) + "...";
            }
            holder.label.setText(name);
            // The click listener reads this tag to find which activity to start.
            holder.parentView.setTag(info);
            holder.parentView.setOnClickListener(clickListener);
        }
    }
}
