/*
 * Deferred idle callback that clears the workspace's idlePending flag before calling onIdle, so
 * the flag already reads false while onIdle runs.
 */
package com.evrotia.go.mini.launcher;

class WorkspaceIdleRunnable implements Runnable {
    final Workspace workspace;

    WorkspaceIdleRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        this.workspace.idlePending = false;
        this.workspace.onIdle();
    }
}
