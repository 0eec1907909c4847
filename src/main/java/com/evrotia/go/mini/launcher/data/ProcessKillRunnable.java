/*
 * When run, ends the app's own process by passing its pid to Process.killProcess.
 */
package com.evrotia.go.mini.launcher.data;

class ProcessKillRunnable implements Runnable {

    final LauncherModel model;

    ProcessKillRunnable(LauncherModel m) {
        model = m;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
