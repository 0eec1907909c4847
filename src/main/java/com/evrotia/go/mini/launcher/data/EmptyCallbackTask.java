/*
 * Holds a loader and an item id; running it does nothing.
 */
package com.evrotia.go.mini.launcher.data;

class EmptyCallbackTask implements Runnable {
    final LoaderTask owner;
    final long itemId;
    EmptyCallbackTask(LoaderTask owner, long itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public void run() {
    }
}
