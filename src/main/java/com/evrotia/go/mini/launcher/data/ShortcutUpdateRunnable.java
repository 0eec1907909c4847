/*
 * When run, passes item to onShortcutUpdated on the listener at index which in the folder's
 * listeners list, cast to ModelCallbacks.
 */
package com.evrotia.go.mini.launcher.data;

class ShortcutUpdateRunnable implements Runnable {

    final FolderInfo info;

    final int which;

    final ShortcutInfo item;

    ShortcutUpdateRunnable(FolderInfo info, int which, ShortcutInfo item) {
        this.info = info;
        this.which = which;
        this.item = item;
    }

    @Override
    public void run() {
        ModelCallbacks cb = (ModelCallbacks) info.listeners.get(which);
        cb.onShortcutUpdated(item);
    }
}
