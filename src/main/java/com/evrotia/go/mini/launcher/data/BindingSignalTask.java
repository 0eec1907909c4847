/*
 * Sets the loader's done flag and wakes one thread waiting on its monitor; both steps happen under
 * that monitor, as notify requires.
 */
package com.evrotia.go.mini.launcher.data;

class BindingSignalTask implements Runnable {
    final LoaderTask owner;
    BindingSignalTask(LoaderTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
            owner.done = true;
            owner.notify();
        }
    }
}
