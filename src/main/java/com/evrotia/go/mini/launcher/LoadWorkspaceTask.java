package com.evrotia.go.mini.launcher;

import android.os.AsyncTask;

class LoadWorkspaceTask extends AsyncTask<Void, Void, ItemSpec>{
    final Launcher launcher;


    LoadWorkspaceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected ItemSpec doInBackground(Void... params) {
        return buildLoadResult(params);
    }

    protected void onPostExecute(ItemSpec spec) {
        applyLoadResult(spec);
    }

    /**
     * Runs on the background thread; do not touch the UI here.
     */
    protected ItemSpec buildLoadResult(Void... params) {
        ItemSpec spec = new ItemSpec();
        // Runs on the background thread and fills a new spec each time.
        Launcher.loadSpec(this.launcher, spec);
        return spec;
    }

    /**
     * Called on the UI thread once loading has finished.
     */
    protected void applyLoadResult(ItemSpec loadedSpec) {
    	// The static is assigned before onSpecLoaded runs, so it is already set when that callback
    	// starts.
    	Launcher.loadedSpec = loadedSpec;
    	launcher.onSpecLoaded();
    }

}
