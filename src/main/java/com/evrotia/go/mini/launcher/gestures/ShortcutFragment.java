/*
 * Lists, as type 3 entries on the picker's third page, the apps that offer shortcut creation. A
 * tap, handled by ShortcutItemClickListener, opens the chosen app's shortcut screen. The shortcut
 * that screen returns is encoded into the activity result here. The list is kept in a field so the
 * click listener can find the tapped entry by position.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class ShortcutFragment extends GestureListFragment {

    ArrayList items = null;

    /**
     * Request code that ties the shortcut screen's reply back to onActivityResult.
     */
    static final int START_SHORTCUT_IDLER = 111;

    private AdapterView.OnItemClickListener itemClickListener = new ShortcutItemClickListener(this);

    public ShortcutFragment() {
    }

    public ShortcutFragment(Context context, String title, int actionType) {
        super(context, title, actionType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        items = loadShortcuts();
        ActionAdapter adapter = new ActionAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    private ArrayList loadShortcuts() {
        ArrayList results = new ArrayList();
        List<ResolveInfo> list = null;
        Intent mainIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        PackageManager manager = context.getPackageManager();
        // Each activity that answers ACTION_CREATE_SHORTCUT becomes one entry. An explicit intent
        // naming its package and class is stored as a URI so the click listener can rebuild it.
        list = manager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : list) {
            // type 3: shortcut
            GestureAction item = new GestureAction(3);
            item.setLabel(info.loadLabel(manager).toString());
            item.setIcon(info.loadIcon(manager));
            Intent intent = new Intent();
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            item.setAction(intent.toUri(0));
            results.add(item);
        }
        return results;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this fragment's own request is handled; a cancelled reply
        // leaves the picker open.
        if (requestCode == START_SHORTCUT_IDLER && resultCode == Activity.RESULT_OK) {
            Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            // The returned shortcut intent is converted with the intent scheme, giving
            // actionType$3$name$uri, where 3 marks a shortcut.
            String shortcutIntentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
            Intent result = new Intent();
            StringBuilder buffer = new StringBuilder();
            buffer.append(actionType);
            buffer.append("$");
            buffer.append(3);
            buffer.append("$");
            buffer.append(name);
            buffer.append("$");
            buffer.append(shortcutIntentUri);
            result.putExtra("extra_gesture_description", buffer.toString());
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        }
    }
}
