/*
 * Base for the three picker pages. It inflates a layout holding one list view and keeps the
 * context, page title and gesture id for subclasses. Subclasses fill the list after calling this
 * onCreateView.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;

public class GestureListFragment extends Fragment {

    protected String title = "";
    protected View rootView = null;
    protected ListView listView = null;
    protected int actionType = 0;
    protected Context context = null;


    /** For the fragment manager, which recreates the tabs after the activity is recreated. */
    public GestureListFragment() {
    }

    public GestureListFragment(Context context, String title, int actionType) {
        this.context = context;
        this.title = title;
        this.actionType = actionType;
        // The gesture id is also stored in the arguments, which the fragment manager restores when
        // it recreates the page, and onAttach reads it back from there.
        Bundle args = new Bundle();
        args.putInt("actionType", actionType);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the constructor's context with the one the fragment is attached to.
        this.context = context;
        actionType = getArguments().getInt("actionType");
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gesture_fragment_layout, null);
        listView = (ListView) rootView.findViewById(R.id.fragment_listView);
        return rootView;
    }
}
