/*
 * When run, asks the given LauncherModel to copyAllApps and does nothing else.
 */
package com.evrotia.go.mini.launcher.data;

class ModelReloadRunnable implements Runnable {

    final LauncherModel model;

    ModelReloadRunnable(LauncherModel m) {
        model = m;
    }

    @Override
    public void run() {
        model.copyAllApps();
    }
}
