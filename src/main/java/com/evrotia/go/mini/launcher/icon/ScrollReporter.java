/*
 * Ties list scrolling to the shared ImageLoader. While the user drags or flings, loading is
 * switched off. Once the list comes to rest, it reports which adapter rows are visible and wakes
 * the loaders so those rows load. ScrollTouchListener also calls it on touch cancel to force the
 * idle path.
 */
package com.evrotia.go.mini.launcher.icon;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

class ScrollReporter implements AbsListView.OnScrollListener{

	final IconsFragment owner;

	ScrollReporter(IconsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.getInstance().disableLoading();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            	ImageLoader.getInstance().disableLoading();
            	break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // These positions count header views; subtracting the header count turns them into
                // adapter rows, e.g. with one header, visible 1..6 become 0..5.
                int start = view.getFirstVisiblePosition();
                int end = view.getLastVisiblePosition();
                ListView list = null;
                if (view instanceof ListView) {
                    list = (ListView) view;
                }
                if (list != null) {
                    start -= list.getHeaderViewsCount();
                    end -= list.getHeaderViewsCount();
                }
                // Caps end at the last index, e.g. end 10 with a count of 8 becomes 7.
                end = end >= view.getCount() ? view.getCount() - 1 : end;
                // The range is set before the loaders are woken, so they start with the current
                // rows.
                ImageLoader.getInstance().setVisibleRange(start, end);
                ImageLoader.getInstance().notifyLoaders();
                break;
            default:
                break;
        }
	}
}
