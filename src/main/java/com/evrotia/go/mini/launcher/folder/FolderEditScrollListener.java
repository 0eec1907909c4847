package com.evrotia.go.mini.launcher.folder;

import android.widget.AbsListView;
import android.widget.SectionIndexer;

import com.evrotia.go.mini.launcher.component.BladeView;
import com.evrotia.go.mini.launcher.component.PinnedHeaderListView;

/**
 * Keeps the pinned header and the blade's slider in step with the list.
 */
public class FolderEditScrollListener implements AbsListView.OnScrollListener {
	final FolderEditActivity activity;

	FolderEditScrollListener(FolderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		syncHeaderAndBlade(view, firstVisibleItem, visibleItemCount, totalItemCount,
				activity.bladeView, activity.listAdapter,
				activity.sectionTitles != null ? activity.sectionTitles.size() : -1);
	}

	/**
	 * Before the end of the list the slider sits at section index / (sections - 1) of its range
	 * (the top with one section); at the end, and never beyond, at the bottom of its range. With no
	 * adapter or sections (sectionCount -1) it stays at the top.
	 */
	public static void syncHeaderAndBlade(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, BladeView bladeView, SectionIndexer adapter,
			int sectionCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
		}
		if (bladeView != null) {
			int height = bladeView.getHeight();
			// Example: height 400 and slider 40 give a range of 0.9.
			float position = height > 0 ? Float.valueOf(height - bladeView.getSliderHeight()) / height : 0f;
			if (firstVisibleItem + visibleItemCount < totalItemCount) {
				if (adapter != null && sectionCount >= 0) {
					float section = adapter.getSectionForPosition(firstVisibleItem);
					position = position * (sectionCount > 1 ? section / (sectionCount - 1) : 0f);
				} else {
					position = 0f;
				}
			}
			bladeView.setSliderPosition(position);
		}
	}
}
