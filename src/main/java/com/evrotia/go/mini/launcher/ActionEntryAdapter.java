/*
 * Backs a list dialog with three fixed entries, built in the constructor from the launcher's
 * resources, each given this adapter as owner and a type number. Each row is the platform's
 * single-line select_dialog_item, reused when the list passes one back. It shows the entry's label
 * with its icon at the left. An item's id is its position.
 */
package com.evrotia.go.mini.launcher;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The entries of the wallpaper chooser dialog: type 1 the system wallpaper pickers, type 2 an
 * image from the gallery, type 3 the wallpaper manager.
 */
class ActionEntryAdapter extends BaseAdapter implements ActionEntryOwner {
    private final LayoutInflater inflater;
    private final ArrayList<ActionEntry> entries = new ArrayList<ActionEntry>();

    ActionEntryAdapter(Launcher launcher) {
        inflater = LayoutInflater.from(launcher);
        Resources res = launcher.getResources();
        // The order added is the row order, so position 0 holds the type 1 entry and position 2
        // the type 3 entry.
        entries.add(new ActionEntry(this, res, R.string.wallpaper_chooser_system,
                android.R.drawable.ic_menu_slideshow, 1));
        entries.add(new ActionEntry(this, res, R.string.wallpaper_chooser_gallery,
                android.R.drawable.ic_menu_gallery, 2));
        entries.add(new ActionEntry(this, res, R.string.wallpaper_chooser_manage,
                android.R.drawable.ic_menu_manage, 3));
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because select_dialog_item inflates to a TextView and recycled rows come
        // from this same method.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.select_dialog_item, parent, false));
        ActionEntry entry = entries.get(position);
        view.setText(entry.label);
        view.setCompoundDrawablesWithIntrinsicBounds(entry.icon, null, null, null);
        return view;
    }
}
