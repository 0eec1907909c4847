/*
 * Sets the registry's plugin and binds it in the UI after updated or removed apps touch the
 * selected plugin. setPlugin runs before bindPlugin, and only a null check on the captured
 * callbacks guards both.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;

class BindUpdatedPluginTask implements Runnable {
    final AppChangeTask task;
    final LauncherCallbacks callbacks;
    final PluginRegistry registry;
    final PluginInfo plugin;

    BindUpdatedPluginTask(final AppChangeTask task, final LauncherCallbacks callbacks, 
            final PluginRegistry registry, final PluginInfo plugin) {
        this.task = task;
        this.callbacks = callbacks;
        this.registry = registry;
        this.plugin = plugin;
    }
    @Override
    public void run() {
        if (this.callbacks != null) {
            this.registry.setPlugin(this.plugin);
            this.callbacks.bindPlugin(this.plugin);
        }
    }
}
