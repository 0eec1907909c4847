/*
 * Deferred step that places a view on a given workspace screen as a 1x1 item.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class AddViewToWorkspaceTask implements Runnable {
    final InstallShortcutReceiver mReceiver;
    final Workspace workspace;
    final View init;
    final int screen;

    AddViewToWorkspaceTask(InstallShortcutReceiver mReceiver, Workspace workspace, View init,
            int screen) {
        this.mReceiver = mReceiver;
        this.workspace = workspace;
        this.init = init;
        this.screen = screen;
    }

    public void run() {
        // Cell coordinates are read from the receiver's cellXY when the task runs, not when it is
        // built, so they reflect whatever the receiver holds at that moment.
        workspace.addItemToScreen(init, -100L, screen, mReceiver.cellXY[0],
                mReceiver.cellXY[1], 1, 1);
    }
}
