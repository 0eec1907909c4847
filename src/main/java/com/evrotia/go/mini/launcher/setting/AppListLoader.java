/*
 * Finds every activity that answers the home intent and keeps those for which
 * AppListFragment.findSettingsUri returns a Uri. Each one kept becomes an AppItem with its label,
 * icon and that Uri. The last result is cached in items, so a restart delivers it at once and runs
 * a new query only when the content changed or nothing is cached. onReset drops the cache.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed home apps whose favorites can be read (see
 * AppListFragment.findSettingsUri), off the main thread.
 */
class AppListLoader extends AsyncTaskLoader<List<AppItem>> {
    private List<AppItem> items;

    AppListLoader(Context context) {
        super(context);
    }

    @Override
    public List<AppItem> loadInBackground() {
        PackageManager pm = getContext().getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = pm.queryIntentActivities(home, 0);
        List<AppItem> result = new ArrayList<AppItem>();
        for (ResolveInfo info : homes) {
            Uri uri = AppListFragment.findSettingsUri(info);
            // A home app without a readable favorites Uri is skipped. If none has one, an empty
            // list is delivered, not null.
            if (uri != null) {
                result.add(new AppItem(info.loadLabel(pm), info.loadIcon(pm), uri));
            }
        }
        return result;
    }

    @Override
    public void deliverResult(List<AppItem> data) {
        // A result that arrives after reset is thrown away, so it can't refill the cache that
        // onReset cleared.
        if (isReset()) {
            return;
        }
        // The result is cached even while the loader is stopped, so the next onStartLoading can
        // deliver it without a new query.
        items = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (items != null) {
            deliverResult(items);
        }
        if (takeContentChanged() || items == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        items = null;
    }
}
