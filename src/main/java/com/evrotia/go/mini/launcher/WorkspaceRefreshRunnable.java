/*
 * Deferred call asking the launcher to refresh the workspace, passing true and then false as its
 * two flags.
 */
package com.evrotia.go.mini.launcher;

class WorkspaceRefreshRunnable implements Runnable {
    final Workspace workspace;

    WorkspaceRefreshRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        this.workspace.launcher.refreshWorkspace(true, false);
    }
}
