/*
 * Deferred action that opens the item menu for the dragged item at most once per allowance. It
 * clears menuOpenAllowed so repeated runs do nothing, and drops dragInfo unless a drag is still in
 * progress.
 */
package com.evrotia.go.mini.launcher;

class PendingPageRunnable implements Runnable {
    final Workspace workspace;

    PendingPageRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        if (this.workspace.menuOpenAllowed && this.workspace.dragInfo != null && this.workspace.dragInfo.item != null) {
            this.workspace.menuOpenAllowed = false;
            this.workspace.openItemMenu(this.workspace.dragInfo.item);
            if (!this.workspace.dragInProgress) {
                this.workspace.dragInfo = null;
            }
        }
    }
}
