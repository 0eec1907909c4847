/*
 * Dialog that lists the activities able to create shortcuts. init sets the content view and looks
 * up the list. queryShortcuts then collects and sorts the activities into a fresh ShortcutData,
 * and a ShortcutAdapter is built on it and attached. The context must be a Launcher, since the
 * dialog registers itself as its currentDialog.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;

import java.util.Collections;
import java.util.List;

public class ShortcutPickerDialog extends Dialog {
    public Context context;
    public ShortcutData data;
    public ListView listView;
    public ShortcutAdapter adapter;

    public ShortcutPickerDialog(Context context) {
        super(context, R.style.EditDialog);
        init(context);
    }

    public void init(Context context) {
        super.setContentView(R.layout.new_shortcut_shortcuts_dialog_style);
        this.context = context;
        // Must follow setContentView, or findViewById finds no list.
        setListView((ListView) findViewById(R.id.new_shortcut_list_view));
        initAdapter();
        listView.setAdapter(adapter);
    }

    public void initAdapter() {
        queryShortcuts();
        adapter = new ShortcutAdapter(context, data);
        ((Launcher) context).currentDialog = this;
    }

    public void queryShortcuts() {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        PackageManager pm = context.getPackageManager();

        // Every activity answering ACTION_CREATE_SHORTCUT is listed, and the sort by display name
        // sets the row order.
        List wallpapers = pm.queryIntentActivities(intent, 0);
        if (wallpapers != null && !wallpapers.isEmpty()) {
            Collections.sort(wallpapers,
                    new ResolveInfo.DisplayNameComparator(pm));
        }

        data = new ShortcutData();
        data.setActivities(wallpapers);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // The list does not take focus, and a zero divider height hides the ListView's own
        // dividers.
        this.listView.setFocusable(false);
        this.listView.setDividerHeight(0);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
