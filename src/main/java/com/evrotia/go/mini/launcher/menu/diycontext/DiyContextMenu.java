/*
 * Shows a list of menu entries in a popup window and passes taps on them to a single listener. The
 * constructor inflates the layout and wires the ListView to a DiyContextMenuAdapter and to the two
 * click forwarders. setItems then filters the given entries and pushes the result into the
 * adapter. The forwarders read the package-visible listener field at click time, so
 * setActionListener may be called before or after the menu is shown.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;

public class DiyContextMenu extends PopupWindow {

    private RelativeLayout contentView;
    private ListView listView;
    private DiyContextMenuAdapter adapter;
    private ArrayList<DiyContextMenuEntry> items;
    private ArrayList<DiyContextMenuEntry> visibleItems;
    private ArrayList<Integer> hiddenItems;
    /**
     * Package-visible so MenuItemClickListener and MenuItemLongClickListener can read it when a
     * row is tapped.
     */
    DiyContextMenuListener listener;

    public DiyContextMenu(Context context) {
        // Inflated with a null parent, so the root element's own layout parameters from the XML
        // are not applied.
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.diy_contextmenu_layout, null);
        setContentView(contentView);
        initViews(context);
    }

    private void initViews(Context context) {
        listView = (ListView) contentView.findViewById(R.id.menuListView);
        adapter = new DiyContextMenuAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemClickListener(this));
        listView.setOnItemLongClickListener(new MenuItemLongClickListener(this));
    }

    public void setItems(ArrayList<DiyContextMenuEntry> items) {
        if (items == null || adapter == null) {
            return;
        }
        // The caller's list is kept and filtered, not copied; after the first call visibleItems is
        // the same list instance the adapter holds, which is why notifyDataSetChanged must follow.
        this.items = items;
        filterItems();
        adapter.setItems(visibleItems);
        adapter.notifyDataSetChanged();
    }

    // Copies the entries that are not hidden into the list shown by the adapter
    private void filterItems() {
        if (items == null) {
            return;
        }
        if (visibleItems == null) {
            visibleItems = new ArrayList<DiyContextMenuEntry>();
        }
        // Cleared rather than replaced so the adapter, which holds this same list, sees the new
        // contents. Example: entries with ids 1, a null entry and id 3, with hidden ids [3], leave
        // only entry 1.
        visibleItems.clear();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            DiyContextMenuEntry entry = items.get(i);
            if (entry != null) {
                if (hiddenItems == null || !hiddenItems.contains(entry.getId())) {
                    visibleItems.add(entry);
                }
            }
        }
    }

    public void setActionListener(DiyContextMenuListener diyContextMenuListener) {
        listener = diyContextMenuListener;
    }

    public void setHighlightColor(int color) {
        if (adapter != null) {
            adapter.setHighlightColor(color);
        }
    }

    public void setPressedColor(int color) {
        if (adapter != null) {
            adapter.setPressedColor(color);
        }
    }
}
