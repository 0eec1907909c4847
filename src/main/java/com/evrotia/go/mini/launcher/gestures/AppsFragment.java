/*
 * Lists, as type 2 entries on the picker's apps page, every app that the launcher's model returns.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.data.AppInfo;

import java.util.ArrayList;

public class AppsFragment extends GestureListFragment {

    /**
     * Filled in onCreateView and null before the view is created.
     */
    ArrayList apps = null;

    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

    public AppsFragment() {
    }

    public AppsFragment(Context context, String title, int actionType) {
        super(context, title, actionType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must run first: the base call inflates rootView and sets listView, and the next lines
        // use both.
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in a field because AppItemClickListener looks up the tapped entry here by position.
        apps = loadApps();
        ActionAdapter adapter = new ActionAdapter(context, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    private ArrayList loadApps() {
        LauncherApplication application = (LauncherApplication) context.getApplicationContext();
        ArrayList data = application.getModel().getAllApps();
        ArrayList results = new ArrayList();
        AppInfo info = null;
        for (int i = 0; i < data.size(); i++) {
            // Each entry's icon bitmap is wrapped in a drawable, and its launch intent is stored
            // as a URI string, which is the form later written into the result.
            info = (AppInfo) data.get(i);
            // type 2: application
            GestureAction item = new GestureAction(2);
            item.setLabel(info.title.toString());
            item.setIcon(new BitmapDrawable(getResources(), info.icon));
            item.setAction(info.intent.toUri(0));
            results.add(item);
        }
        return results;
    }
}
