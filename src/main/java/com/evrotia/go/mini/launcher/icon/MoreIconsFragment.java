/*
 * Last pager page, holding a market search button. The first view creation shows a loading view
 * and marks the fragment initialized. Any later creation calls reset, which hides the loading
 * view, shows the bottom bar and wires the button to a GooglePlaySearchClickListener.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;

/**
 * 
 * 功能简述:图标管理商店fragment
 */
public class MoreIconsFragment extends IconsFragment {
	View loadingView;
	View moreButton;
	boolean initialized = false;

	public MoreIconsFragment(Context context, String name) {
		super(context, name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(inflater.inflate(R.layout.icons_manage_content_list, container, false));
		setListView((ListView) getContentView().findViewById(R.id.icons_manage_list_view));
		setBottomView(getContentView().findViewById(R.id.icons_manage_text_and_button));

		// The list view stays hidden; this page only uses the bottom view and button.
		getListView().setVisibility(View.GONE);
		loadingView = getContentView().findViewById(R.id.icons_more_loading_view);
		moreButton = getContentView().findViewById(R.id.icons_manage_button);

		if(initialized){
			reset();
		} else{
			loadingView.setVisibility(View.VISIBLE);
			initialized = true;
		}

		return getContentView();
	}
	
	@Override
	public void reset() {
		// Before the first view exists reset only sets the flag, so the next onCreateView takes
		// the reset branch and never shows the loading view.
		if(initialized){
			if(loadingView!=null){
				loadingView.setVisibility(View.GONE);
			}
			if(getBottomView()!=null){
				getBottomView().setVisibility(View.VISIBLE);
			}
			if(moreButton!=null){
				moreButton.setOnClickListener(new GooglePlaySearchClickListener(this));
			}
		}
		initialized = true;
	}
	
}
