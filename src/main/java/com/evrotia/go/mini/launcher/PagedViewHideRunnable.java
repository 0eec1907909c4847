/*
 * Runnable that, when run, calls hideScrollingIndicator(false) on the held paged view.
 */
package com.evrotia.go.mini.launcher;

class PagedViewHideRunnable implements Runnable {
    final PagedView pagedView;
    
    PagedViewHideRunnable(PagedView pagedView) {
        this.pagedView = pagedView;
    }
    
    @Override
    public void run() {
        pagedView.hideScrollingIndicator(false);
    }
}
