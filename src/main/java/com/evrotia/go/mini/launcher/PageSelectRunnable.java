/*
 * Deferred call to selectPage; the constructor's first int is the page and the second is the
 * index.
 */
package com.evrotia.go.mini.launcher;

class PageSelectRunnable implements Runnable {
    final int index;
    final int page;
    final AppsCustomizePagedView view;

    PageSelectRunnable(AppsCustomizePagedView view, int i, int i2) {
        this.view = view;
        this.page = i;
        this.index = i2;
    }

    public void run() {
        this.view.selectPage(this.page, this.index);
    }
}
