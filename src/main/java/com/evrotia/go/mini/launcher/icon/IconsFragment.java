/*
 * Shows one theme's icons as a list page. onCreateView inflates the layout, wires the list through
 * setListView, and plugs in the adapter that getAdapter builds on first use from the stored
 * context and icon bean. ThemeLoadTask sets the bean and theme name before the view exists.
 * bindIconsBean also pushes a new bean into an adapter that already exists. Scroll and
 * touch-cancel events on the list go to ScrollReporter and ScrollTouchListener, which steer image
 * loading.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;

public class IconsFragment extends Fragment {

	/**
	 * Shared with ScrollTouchListener, which calls it directly when a touch is cancelled.
	 */
	AbsListView.OnScrollListener scrollListener = new ScrollReporter(this);

	private IconBaseAdapter mAdapter;
	private IconsBean mIconsBean;
	private ListView mListView;
	private View mContentView;
	private Context mContext;
	private View mBottomView;
	private String mThemeName;

	public IconsFragment() {
	}

	public IconsFragment(Context mContext) {
		this.mContext = mContext;
	}

	public IconsFragment(Context context, String themeName) {
		this.mContext = context;
		this.mThemeName = themeName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is stored first because the lookups below read it back through getContentView.
		setContentView(inflater.inflate(R.layout.icons_manage_content_list,container, false));

		setListView((ListView) getContentView().findViewById(R.id.icons_manage_list_view));
		// getAdapter builds the adapter here if none exists yet, so the bean must already be set
		// for the page to have data.
		getListView().setAdapter(getAdapter());

		setBottomView(getContentView().findViewById(R.id.icons_manage_text_and_button));
		return getContentView();
	}

	public void reset(){
	}

	/**
	 * A null bean is ignored and the current one kept; returns this for chaining.
	 */
	public IconsFragment bindIconsBean(IconsBean bean) {
		if (bean != null) {
			setIconsBean(bean);
			if (mAdapter != null) {
				mAdapter.setBean(bean);
			}
		}
		return this;
	}

	/**
	 * Does nothing until getAdapter has created the adapter.
	 */
	public void notifyDataChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public View getBottomView() {
		return mBottomView;
	}
	public void setBottomView(View mBottomView) {
		this.mBottomView = mBottomView;
	}

	public Context getAppContext() {
		return mContext;
	}
	public View getContentView() {
		return mContentView;
	}
	public void setContentView(View mContentView) {
		this.mContentView = mContentView;
	}
	public ListView getListView() {
		return mListView;
	}
	public void setListView(ListView mListView) {
		this.mListView = mListView;

		// Setting the list also installs the scroll and touch listeners, so onCreateView needs no
		// further wiring.
		this.mListView.setFocusable(false);
		this.mListView.setDividerHeight(0);
		this.mListView.setOnScrollListener(scrollListener);
		this.mListView.setOnTouchListener(new ScrollTouchListener(IconsFragment.this));
	}

	public IconsBean getIconsBean() {
		return mIconsBean;
	}
	public IconsFragment setIconsBean(IconsBean mIconBean) {
		this.mIconsBean = mIconBean;
		return this;
	}

	/**
	 * Built only once, so a later setIconsBean does not reach it; bindIconsBean does.
	 */
	public IconBaseAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = new IconPageAdapter(getAppContext(),getIconsBean(),R.layout.icons_manage_content_row_unit);
		}
		return mAdapter;
	}
	/**
	 * Only swaps the field; a list view created earlier keeps the adapter it was given.
	 */
	public void setAdapter2(IconBaseAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	public String getThemeName() {
		return mThemeName;
	}
	public void setThemeName(String mThemeName) {
		this.mThemeName = mThemeName;
	}
}
