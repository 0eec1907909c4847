/*
 * Runnable that records in the launcher's static rootGranted flag whether RootShell reports root
 * access as granted.
 */
package com.evrotia.go.mini.launcher;

import com.evrotia.go.mini.widget.appwidget.RootShell;

class RootShellSetupTask implements Runnable {
    final Launcher launcher;

    RootShellSetupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Launcher.rootGranted = RootShell.isRootGranted();
    }
}
