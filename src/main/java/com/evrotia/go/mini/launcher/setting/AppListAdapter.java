/*
 * Keeps its own list of AppItem rows and shows each one as a gesture_action_item row with the
 * entry's icon and label. setItems replaces the whole list and refreshes the attached view. A
 * row's position is also its id, and rows handed back for reuse are filled in again.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchers listed by the copy-home-screen page, one row (icon and label) each.
 */
class AppListAdapter extends BaseAdapter {
    final AppListFragment fragment;
    private final LayoutInflater inflater;
    private final List<AppItem> items = new ArrayList<AppItem>();

    AppListAdapter(AppListFragment appListFragment, Context context) {
        fragment = appListFragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void setItems(List<AppItem> list) {
        // The old rows are dropped before the new ones are added, so repeated calls never pile up
        // duplicates. The adapter keeps its own list, so the caller's list object is not kept.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Without this the list would keep its old row count and could ask for positions that no
        // longer exist.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still shows another item, so both the icon and the name are set again below
        // on every call.
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.gesture_action_item, parent, false);
        }
        AppItem item = items.get(position);
        ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(item.icon);
        ((TextView) row.findViewById(R.id.name)).setText(item.label);
        return row;
    }
}
