/*
 * Calls the view's loadWidgetProviders when run, so that loading can be posted for later.
 */
package com.evrotia.go.mini.launcher;

class WidgetLoadRunnable implements Runnable {
    final AppsCustomizePagedView view;

    WidgetLoadRunnable(AppsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadWidgetProviders();
    }
}
