package com.evrotia.go.mini.launcher;

import android.os.Looper;

/**
 * Posted on the loader thread when the screen editor closes: it runs after the editor's page
 * writes there, then goes on to the main thread, where the launcher reads the pages again.
 */
class ScreenEditDoneTask implements Runnable {
    final Launcher launcher;
    final int page;

    ScreenEditDoneTask(Launcher launcher, int page) {
        this.launcher = launcher;
        this.page = page;
    }

    @Override
    public void run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!launcher.destroyed) {
                launcher.onScreenEditSaved(page);
            }
        } else {
            launcher.runOnUiThread(this);
        }
    }
}
