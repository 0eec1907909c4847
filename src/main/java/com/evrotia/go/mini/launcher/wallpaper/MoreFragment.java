/*
 * Page whose list stays hidden. It shows a loading view until onShown hides it, shows the header
 * and wires the manage button to a market search. The loaded flag lets onShown and onCreateView
 * arrive in either order.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.R;

public class MoreFragment extends BaseWallpaperFragment {
    View loadingView;
    View manageButton;
    boolean loaded = false;

    public MoreFragment(Context context) {
        super(context, context.getResources().getString(R.string.icon_edit_more));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getListView().setVisibility(View.GONE);
        loadingView = getContentView().findViewById(R.id.wallpaper_more_loading_view);
        manageButton = getContentView().findViewById(R.id.wallpaper_manage_button);
        // On the first view creation, loading is shown and loaded is set, and the next onShown
        // completes the reveal. If onShown ran earlier, while the views were still null, it only
        // set loaded, so the reveal happens here instead.
        if (loaded) {
            onShown();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loaded = true;
        }
        return getContentView();
    }

    @Override
    public void onShown() {
        if (loaded) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (super.getHeaderView() != null) {
                super.getHeaderView().setVisibility(View.VISIBLE);
            }
            if (manageButton != null) {
                manageButton.setOnClickListener(new GoogleSearchClickListener(this));
            }
        }
        loaded = true;
    }

}
