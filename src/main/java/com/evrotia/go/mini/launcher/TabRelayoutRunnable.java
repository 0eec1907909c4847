/*
 * Deferred step that requests a new layout of the host's tab widget and makes the tab content
 * fully opaque again.
 */
package com.evrotia.go.mini.launcher;

class TabRelayoutRunnable implements Runnable {
    final AppsCustomizeTabHost host;

    TabRelayoutRunnable(AppsCustomizeTabHost host) {
        this.host = host;
    }

    public void run() {
        this.host.tabWidget.requestLayout();
        this.host.tabContent.setAlpha(1.0f);
    }
}
