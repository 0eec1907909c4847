/*
 * Makes a newly installed plugin the registry's plugin, then binds it in the UI. Unlike tasks that
 * re-check callbacksRef, it tests only the captured callbacks for null, so it still acts if the
 * registered callbacks changed after posting.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;

class BindInstalledPluginTask implements Runnable {
    final AppChangeTask task;
    final LauncherCallbacks callbacks;
    final PluginRegistry registry;
    final PluginInfo plugin;

    BindInstalledPluginTask(final AppChangeTask task, final LauncherCallbacks callbacks, 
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
