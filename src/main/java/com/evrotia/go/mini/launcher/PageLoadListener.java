package com.evrotia.go.mini.launcher;

/**
 * Told about one page load of a PageLoadTask: once on the load thread, once on the UI thread.
 */
interface PageLoadListener {
    void onPageLoaded(PageLoadTask task, AsyncTaskPageData data);
}
