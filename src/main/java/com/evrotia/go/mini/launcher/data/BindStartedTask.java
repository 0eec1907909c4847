/*
 * Calls onPrepareBinding on the model's registered callbacks, and does nothing when none are
 * registered or the loader no longer treats them as current.
 */
package com.evrotia.go.mini.launcher.data;

class BindStartedTask implements Runnable {
    final LoaderTask owner;

    BindStartedTask(LoaderTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LauncherCallbacks oldCallbacks = (LauncherCallbacks) owner.model.callbacksRef.get();
        if (oldCallbacks != null) {
            LauncherCallbacks cb = owner.getCallbacksIfCurrent(oldCallbacks);
            if (cb != null) {
                cb.onPrepareBinding();
            }
        }
    }

}
