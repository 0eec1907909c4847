/*
 * On every scroll, passes the list position, the index blade, the adapter and the section count to
 * FolderEditScrollListener.syncHeaderAndBlade, so the pinned header and the letter index follow
 * the list. It sends -1 as the count when sectionTitles has not been built; scroll-state changes
 * are ignored.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.widget.AbsListView;

import com.evrotia.go.mini.launcher.folder.FolderEditScrollListener;

class ListScrollListener implements AbsListView.OnScrollListener {
	final AddAppsActivity activity;

	ListScrollListener(AddAppsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		FolderEditScrollListener.syncHeaderAndBlade(view, firstVisibleItem, visibleItemCount,
				totalItemCount, activity.bladeView, activity.adapter,
				activity.sectionTitles != null ? activity.sectionTitles.size() : -1);
	}
	
}
