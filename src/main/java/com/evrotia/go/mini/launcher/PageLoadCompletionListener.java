package com.evrotia.go.mini.launcher;

class PageLoadCompletionListener implements PageLoadListener {
    final AppsCustomizePagedView view;

    PageLoadCompletionListener(AppsCustomizePagedView view) {
        this.view = view;
    }

    /**
     * The task is removed from pendingLoads even when cancelled, but only tasks that are still
     * live deliver their data.
     */
    public void onPageLoaded(PageLoadTask task, AsyncTaskPageData pageData) {
        this.view.pendingLoads.remove(task);
        if (!task.isCancelled()) {
            this.view.applyPreviews(pageData);
        }
    }
}
