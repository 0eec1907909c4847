/*
 * Named thread that runs Launcher.processSpec on the given ItemSpec in its own thread once
 * started.
 */
package com.evrotia.go.mini.launcher;

class LoadResultThread extends Thread {
    final Launcher launcher;
    final ItemSpec result;

    LoadResultThread(Launcher launcher, String string, ItemSpec result) {
        super(string);
        this.launcher = launcher;
        this.result = result;
    }

    @Override
    public void run() {
        Launcher.processSpec(this.launcher, result);
    }
}
