/*
 * Wraps a later call to Workspace.updateChildrenAsync for one container, which is supplied after
 * construction through setContainer; the animate flag from the constructor is forwarded unchanged.
 */
package com.evrotia.go.mini.launcher;

import android.view.ViewGroup;

public class DeferredGroupRunnable implements Runnable {
    ViewGroup container;
    boolean animate;
    final Workspace workspace;

    public DeferredGroupRunnable(Workspace workspace, boolean animateIfChanged) {
        this.workspace = workspace;
        this.container = null;
        this.animate = animateIfChanged;
    }

    void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Until setContainer has been called, running this does nothing.
     */
    public void run() {
        if (this.container != null) {
            Workspace.updateChildrenAsync(this.container, this.animate);
        }
    }
}
