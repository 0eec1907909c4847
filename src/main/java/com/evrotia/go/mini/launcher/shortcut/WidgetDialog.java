/*
 * Dialog listing widgets grouped by package. init sets the content view and sets up the list.
 * loadWidgets then groups the Launcher's widget items into a ShortcutData, and a WidgetAdapter
 * built on it is attached. skipActivities decides whether shortcut activities join the list. The
 * AppWidgetInfo constructor hands the item to be replaced on to the adapter.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppWidgetInfo;

import java.util.List;

public class WidgetDialog extends Dialog {
    public Context context;
    public ShortcutData data;
    public ListView listView;
    public WidgetAdapter adapter;
    /**
     * Defaults to true, which the Context-only and AppWidgetInfo constructors keep.
     */
    public boolean skipActivities = true;

    public WidgetDialog(Context context, boolean skipActivities) {
        super(context, R.style.EditDialog);
        // Set before init, so collectEntries sees the requested value.
        this.skipActivities = skipActivities;
        init(context);
    }

    public WidgetDialog(Context context, int theme) {
        // Skips init, so no adapter, list or data is created.
        super(context, theme);
    }

    public WidgetDialog(Context context, AppWidgetInfo info) {
        this(context);
        if (adapter != null) {
            adapter.setItemInfo(info);
        }
    }

    public WidgetDialog(Context context) {
        super(context, R.style.EditDialog);
        init(context);
    }

    public void init(Context context) {
        super.setContentView(R.layout.new_shortcut_widgets_dialog_style);
        this.context = context;
        setListView((ListView) findViewById(R.id.new_shortcut_list_view));
        initAdapter();
        listView.setAdapter(adapter);
    }

    public void initAdapter() {
        loadWidgets();
        adapter = new WidgetAdapter(context, data);
    }

    public void loadWidgets() {
        data = new ShortcutData();
        Launcher launcher = (Launcher) context;
        List wallpapers = launcher.getWidgetLoader().getWidgetItems();

        // An empty or null result leaves widgets unset, and the adapter then shows no rows.
        if (wallpapers != null && !wallpapers.isEmpty()) {
            data.setWidgets(wallpapers);
            data.collectEntries(skipActivities);
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        this.listView.setFocusable(false);
        this.listView.setDividerHeight(0);
    }

    @Override
    public void show() {
        super.show();
        ((Launcher) context).currentDialog = this;
    }
}
