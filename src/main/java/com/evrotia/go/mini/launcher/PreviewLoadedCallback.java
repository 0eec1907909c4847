package com.evrotia.go.mini.launcher;

class PreviewLoadedCallback implements PageLoadListener {
    final AppsCustomizePagedView view;

    PreviewLoadedCallback(AppsCustomizePagedView view) {
        this.view = view;
    }

    /**
     * Runs on the load thread. It blocks until loadingEnabled, waits a per-page delay for any page
     * other than the current one, then loads.
     */
    public void onPageLoaded(PageLoadTask task, AsyncTaskPageData pageData) {
        synchronized (this.view.pauseLock) {
            while (!this.view.loadingEnabled) {
                try {
                    this.view.pauseLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // pageData.page is shifted by appPageCount before it is compared with currentPage.
        int page = pageData.page + this.view.appPageCount;
        if (page != this.view.currentPage) {
            long time = this.view.getScrollDelay(page);
            try {
                Thread.sleep(time);
            } catch (Exception e2) {
            }
        }
        this.view.generatePreviews(task, pageData);
        // A page that left the bound window around currentPage during the load is cancelled, so
        // AsyncTask skips its onPostExecute delivery.
        if (!task.isCancelled() && (page < this.view.getLeftBound(this.view.currentPage)
                || page > this.view.getRightBound(this.view.currentPage))) {
            task.cancel(true);
        }
    }
}
