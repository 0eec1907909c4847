/*
 * Runnable that kills the current app process when run, so nothing after it executes.
 */
package com.evrotia.go.mini.launcher;

class KillProcessTask implements Runnable {
    final Launcher launcher;

    KillProcessTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
