/*
 * Pauses ImageLoader while the theme list is touched or flung. When the list goes idle, it passes
 * the visible row range to ImageLoader and wakes its loaders, so previews load for rows on screen.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

class ThemeScrollListener implements AbsListView.OnScrollListener {
  final ThemeListFragment fragment;

  ThemeScrollListener(ThemeListFragment self) {
    this.fragment = self;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
      ImageLoader.getInstance().disableLoading();
      break;
    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
      ImageLoader.getInstance().disableLoading();
      break;
    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
      // ListView positions count header views; subtracting them gives the adapter row positions
      // that ThemeAdapter passes to the loader. For example, with 1 header and visible positions
      // 1–4, the range becomes 0–3.
      int first = view.getFirstVisiblePosition();
      int last = view.getLastVisiblePosition();
      ListView header = (view instanceof ListView) ? (ListView) view : null;
      if (header != null) {
        int prevCount = header.getHeaderViewsCount();
        first -= prevCount;
        last -= prevCount;
      }
      // Clamps the last index so it never passes the final list position.
      if (last >= view.getCount()) {
        last = view.getCount() - 1;
      }
      ImageLoader.getInstance().setVisibleRange(first, last);
      ImageLoader.getInstance().notifyLoaders();
      break;
    }

  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

}
