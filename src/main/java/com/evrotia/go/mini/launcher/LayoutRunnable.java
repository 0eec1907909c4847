package com.evrotia.go.mini.launcher;

/**
 * Positions the drawer pane again for a new size, posted after the size changed.
 */
class LayoutRunnable implements Runnable {
    final AppsCustomizePagedView view;
    final int width;
    final int height;

    LayoutRunnable(AppsCustomizePagedView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        view.positionPane(width, height);
    }
}
