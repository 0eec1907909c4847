/*
 * Lists the launcher's built-in actions as type 1 entries on the picker's first page. The list
 * holds six fixed actions, then a menu action unless the gesture id is 8 or 9, then a search
 * action when the device has a global search activity. Taps go to MiniActionItemClickListener,
 * which reads the same items list by position.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;

public class MiniActionFragment extends GestureListFragment {

    ArrayList items = null;

    /**
     * The three arrays are parallel, so index i of each describes one action. loadItems walks the
     * length of this array, so the other two must be at least as long.
     */
    private int[] titleResIds = new int[] {
            R.string.mini_none_action,
            R.string.mini_app_drawer_action,
            R.string.mini_screen_edit_action,
            R.string.mini_recent_app_action,
            R.string.mini_setting_action,
            R.string.mini_theme_manager_action
            };

    private int[] iconResIds = new int[] {
            R.drawable.icon_mini_none_action,
            R.drawable.icon_mini_app_drawer_action,
            R.drawable.icon_mini_screen_edit_action,
            R.drawable.icon_mini_recent_apps_action,
            R.drawable.icon_mini_settings_action,
            R.drawable.icon_mini_theme_manager_action
            };

    /**
     * These action codes are written as text into each entry. The codes 104 and 107 are used below
     * for the conditional search and menu entries.
     */
    private int[] actionValues = new int[] {
            100,
            101,
            102,
            103,
            105,
            106
    };

    private AdapterView.OnItemClickListener itemClickListener = new MiniActionItemClickListener(this);

    public MiniActionFragment() {
    }

    public MiniActionFragment(Context context, String title, int actionType) {
        super(context, title, actionType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        items = loadItems();
        ActionAdapter adapter = new ActionAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    private ArrayList loadItems() {
        ArrayList results = new ArrayList();
        for (int i = 0; i < titleResIds.length; i++) {
            GestureAction item = new GestureAction(1);
            item.setTitleRes(titleResIds[i]);
            item.setIconRes(iconResIds[i]);
            item.setAction(String.valueOf(actionValues[i]));
            results.add(item);
        }

        // The list therefore holds six, seven or eight entries; for example, seven when the
        // gesture id is 8 and global search is available.
        if (actionType != 9
                && actionType != 8) {
            GestureAction item = new GestureAction(1);
            item.setTitleRes(R.string.mini_menu);
            item.setIconRes(R.drawable.icon_mini_menu_action);
            item.setAction(String.valueOf(107));
            results.add(item);
        }

        // Uses getActivity, so this needs the fragment to be attached, which holds during
        // onCreateView.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(
                Context.SEARCH_SERVICE);
        if (searchManager.getGlobalSearchActivity() != null) {
            GestureAction item = new GestureAction(1);
            item.setTitleRes(R.string.mini_searching_action);
            item.setIconRes(R.drawable.icon_mini_searching_action);
            item.setAction(String.valueOf(104));
            results.add(item);
        }

        return results;
    }
}
