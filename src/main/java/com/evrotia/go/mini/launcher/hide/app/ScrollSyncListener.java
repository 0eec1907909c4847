package com.evrotia.go.mini.launcher.hide.app;

import android.widget.AbsListView;

import com.evrotia.go.mini.launcher.component.PinnedHeaderListView;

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
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
		}
		if (activity.bladeView != null) {
			Float bladeCount = null;

			int bladeHeight = activity.bladeView.getHeight();
			int sliderHeight = activity.bladeView.getSliderHeight();
			// 滑块可移动范围占总高度的比例
			bladeCount = Float.valueOf(bladeHeight - sliderHeight) / bladeHeight;

			boolean lastPage = firstVisibleItem + visibleItemCount >= totalItemCount;
			if (!lastPage) {
				if (activity.adapter != null && activity.bladeView != null && activity.sectionTitles != null) {
					Float sectionIndex = (float) activity.adapter.getSectionForPosition(firstVisibleItem);
					float aimBladeCount = sectionIndex / (activity.sectionTitles.size() - 1);
					bladeCount = Math.min(bladeCount, aimBladeCount);
				} else {
					bladeCount = 0f;
				}
			}

			activity.bladeView.setSliderPosition(bladeCount);

		}

	}

}
