package com.evrotia.go.mini.launcher;

class AppsRefreshRunnable implements Runnable {
    final AppsCustomizePagedView view;

    AppsRefreshRunnable(AppsCustomizePagedView view) {
        this.view = view;
    }

    /**
     * Defers refreshPages to whatever queue runs this Runnable.
     */
    @Override
    public void run() {
        this.view.refreshPages();
    }
}
