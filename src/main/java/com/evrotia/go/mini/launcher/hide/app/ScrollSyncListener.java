/*
 * On every scroll, passes the list position to FolderEditScrollListener.syncHeaderAndBlade
 * together with the activity's blade, adapter and section count. The count is -1 when
 * sectionTitles is null, and scroll-state changes are ignored.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.widget.AbsListView;

import com.evrotia.go.mini.launcher.folder.FolderEditScrollListener;

class ScrollSyncListener implements AbsListView.OnScrollListener {

	final HideAppActivity activity;

	ScrollSyncListener(HideAppActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		FolderEditScrollListener.syncHeaderAndBlade(view, firstVisibleItem, visibleItemCount,
				totalItemCount, activity.bladeView, activity.adapter,
				activity.sectionTitles != null ? activity.sectionTitles.size() : -1);
	}

}
