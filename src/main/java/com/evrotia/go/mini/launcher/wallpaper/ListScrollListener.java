/*
 * Links list scrolling to the shared ImageLoader. Loading is disabled while the user drags or the
 * list flings. When scrolling stops, the visible rows are set as the loader's range and the
 * loaders are notified.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

class ListScrollListener implements AbsListView.OnScrollListener {
    final BaseWallpaperFragment fragment;

    ListScrollListener(BaseWallpaperFragment ft) {
        fragment = ft;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int start = view.getFirstVisiblePosition();
                int end = view.getLastVisiblePosition();
                ListView temp = null;
                if (view instanceof ListView) {
                    temp = (ListView) view;
                }
                if (temp != null) {
                    // Positions are shifted by the header count to match adapter rows. For
                    // example, rows 3 to 7 visible under one header become 2 to 6, and end is then
                    // clamped to the last index.
                    int headCount = temp.getHeaderViewsCount();
                    start = start - headCount;
                    end = end - headCount;
                }
                if (end >= view.getCount()) {
                    end = view.getCount() - 1;
                }
                ImageLoader.getInstance().setVisibleRange(start, end);
                ImageLoader.getInstance().notifyLoaders();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.getInstance().disableLoading();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance().disableLoading();
                break;
        }

    }

    /**
     * Ignored, because only scroll-state changes drive loading.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }
}
