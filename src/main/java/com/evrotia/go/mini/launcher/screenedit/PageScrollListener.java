package com.evrotia.go.mini.launcher.screenedit;

/**
 * Told by a PageScroller how the pages of its host move.
 */
public interface PageScrollListener {
    void onScrollStart();

    void onScrollChanged(int orientation, int pixels);

    void onScrollFinish();

    void onScreenChanged(int currentPage, int oldPage);

    /**
     * 0 idle, 1 dragged by the finger, 2 settling on a page.
     */
    void onScrollStateChanged(int state);

    void onScrollCancel();
}
