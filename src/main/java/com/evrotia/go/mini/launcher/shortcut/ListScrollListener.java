package com.evrotia.go.mini.launcher.shortcut;

import android.widget.AbsListView;

import com.evrotia.go.mini.launcher.component.PinnedHeaderListView;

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
		// Keeps the pinned header in step with the first visible row.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
		}

		if (activity.bladeView!= null) {
			int height = activity.bladeView.getHeight();
			// Largest slider fraction the blade can show. Example: height 400 and slider 40 give
			// 0.9.
			float dis = Float.valueOf(
					height - activity.bladeView.getSliderHeight()) / height;
			// Before the end of the list, the slider follows section index / (sections - 1),
			// capped at the maximum. Example: section 2 of 5 gives 2/4 = 0.5. At the end, it stays
			// at the maximum.
			if (firstVisibleItem + visibleItemCount < totalItemCount) {
				if (activity.adapter!=null && activity.bladeView!=null && activity.sectionTitles!=null) {
					dis = Math.min(dis, Float.valueOf(
							activity.adapter.getSectionForPosition(firstVisibleItem)
							) / (activity.sectionTitles.size() - 1));
				} else {
					dis = 0.0f;
				}
			}
			activity.bladeView.setSliderPosition(dis);
		}
	
	}
	
}
