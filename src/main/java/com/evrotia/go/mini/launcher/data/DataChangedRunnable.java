/*
 * When run, calls onDataChanged on the listener at index which in the folder's listeners list.
 */
package com.evrotia.go.mini.launcher.data;

class DataChangedRunnable implements Runnable {

    final FolderInfo info;

    final int which;


    DataChangedRunnable(FolderInfo info, int which) {
        this.info = info;
        this.which = which;
    }

    @Override
    public void run() {
        ModelCallbacks cb = (ModelCallbacks) info.listeners.get(which);
        cb.onDataChanged();
    }
}
