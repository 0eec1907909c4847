/*
 * AsyncTask for one page load. In the background it hands the single AsyncTaskPageData to that
 * data's backgroundListener; on the UI thread it passes the returned data to its
 * postExecuteListener. pageIndex and type describe the page for callers, and applyThreadPriority
 * applies the stored priority.
 */
package com.evrotia.go.mini.launcher;

import android.os.AsyncTask;
import android.os.Process;

class PageLoadTask extends AsyncTask<AsyncTaskPageData, Integer, AsyncTaskPageData> {
    int pageIndex;
    int threadPriority;
    AsyncTaskPageData.Type type;

    protected AsyncTaskPageData loadPageData(AsyncTaskPageData... pages) {
        // Anything but exactly one page argument yields null without calling any listener.
        if (pages.length != 1) {
            return null;
        }
        pages[0].backgroundListener.onPageLoaded(this, pages[0]);
        return pages[0];
    }

    protected void deliverPageData(AsyncTaskPageData pageData) {
        pageData.postExecuteListener.onPageLoaded(this, pageData);
    }

    protected AsyncTaskPageData doInBackground(AsyncTaskPageData[] params) {
        return loadPageData(params);
    }

    protected void onPostExecute(AsyncTaskPageData result) {
        deliverPageData(result);
    }

    PageLoadTask(int index, AsyncTaskPageData.Type type) {
        this.pageIndex = index;
        // Priority starts at 0 until setThreadPriority changes it.
        this.threadPriority = 0;
        this.type = type;
    }

    void setThreadPriority(int p) {
        this.threadPriority = p;
    }

    void applyThreadPriority() {
        // The one-argument Process.setThreadPriority changes the calling thread, so this affects
        // whichever thread invokes it.
        Process.setThreadPriority(this.threadPriority);
    }
}
