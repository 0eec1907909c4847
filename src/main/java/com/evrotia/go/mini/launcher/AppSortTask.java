package com.evrotia.go.mini.launcher;

import android.os.AsyncTask;

import com.evrotia.go.mini.launcher.data.LabelComparator;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the given widgets and shortcuts by label off the UI thread, then merges them into the
 * drawer's widgetItems on the UI thread.
 */
class AppSortTask extends AsyncTask<Void, Void, Boolean> {
    final List apps;
    final boolean relayout;
    final AppsCustomizePagedView view;

    AppSortTask(AppsCustomizePagedView view, List apps, boolean relayout) {
        this.view = view;
        this.apps = apps;
        this.relayout = relayout;
    }

    protected void onPostExecute(Boolean result) {
        onApplyResult(result);
    }

    protected Boolean doInBackground(Void[] params) {
        return sortApps(params);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Moves the items into widgetItems and empties the source list. With relayout set, it only
     * requests a layout if one is needed; otherwise the pages are rebuilt and reloaded.
     */
    protected void onApplyResult(Boolean sorted) {
        if (!(this.apps == null || this.apps.size() <= 0)) {
            this.view.widgetItems.addAll(this.apps);
            this.apps.clear();
        }
        this.view.updatePageCounts();
        if (this.relayout) {
            if (!this.view.isLayoutReady()) {
                this.view.requestLayout();
            }
        } else {
            this.view.notifyPagesChanged();
        }
        super.onPostExecute(null);
    }

    protected Boolean sortApps(Void... asyncParms) {
        // Sorts the shared list in place, so nothing else may modify it while this runs.
        Collections.sort(this.apps, new LabelComparator(this.view.packageManager));
        return Boolean.valueOf(true);
    }
}
