/*
 * Resets plugin state after the selected plugin's app was removed while the registry reports no
 * selected plugin. With non-null captured callbacks it first sets the registry's plugin to null,
 * then asks the UI to clear its bindings.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;

class ClearBindingsTask implements Runnable {
    final AppChangeTask task;
    final LauncherCallbacks callbacks;
    final PluginRegistry registry;

    ClearBindingsTask(final AppChangeTask task, final LauncherCallbacks callbacks, 
            final PluginRegistry registry) {
        this.task = task;
        this.callbacks = callbacks;
        this.registry = registry;
    }
    @Override
    public void run() {
        if (this.callbacks != null) {
            this.registry.setPlugin((PluginInfo) null);
            this.callbacks.clearBindings();
        }
    }
}
