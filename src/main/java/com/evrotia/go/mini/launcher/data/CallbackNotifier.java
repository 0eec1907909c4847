/*
 * Main-thread step posted by SettingDataLoaderTask: it clears the launcher's screens, but only if
 * the same callbacks object is still attached to the model.
 */
package com.evrotia.go.mini.launcher.data;

class CallbackNotifier implements Runnable {
    final LauncherCallbacks callbacks;
    final SettingDataLoaderTask loaderTask;

    CallbackNotifier(SettingDataLoaderTask parent, LauncherCallbacks wk) {
        this.loaderTask = parent;
        this.callbacks = wk;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loaderTask.getCallbacksIfAttached(callbacks);
        if (cb != null) {
            cb.clearScreens();
        }
    }
}
