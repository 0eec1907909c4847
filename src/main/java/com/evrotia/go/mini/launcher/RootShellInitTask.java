/*
 * Runnable that searches for the su command and stores the found path on the launcher. It then
 * tells the launcher the check is done, with trace markers around both steps.
 */
package com.evrotia.go.mini.launcher;

import com.evrotia.go.mini.launcher.debug.TraceLogger;
import com.evrotia.go.mini.widget.appwidget.RootShell;

class RootShellInitTask implements Runnable {
    final Launcher launcher;

    RootShellInitTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        TraceLogger.begin("Launcher$onCreate-post-tryToGetRootPermission");
        launcher.suPath = RootShell.findCommand("su");
        launcher.onRootCheckDone();
        TraceLogger.end("Launcher$onCreate-post-tryToGetRootPermission");
    }
}
