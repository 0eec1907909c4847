/*
 * Stores a plugin's info in the registry and then binds it to the launcher callbacks, between a
 * pair of trace markers.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;
import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;

class BindPluginTask implements Runnable {
    final LoaderTask owner;
    final LauncherCallbacks callbacks;
    final PluginRegistry plugin;
    final PluginInfo pluginInfo;
    BindPluginTask(LoaderTask owner, LauncherCallbacks callbacks, PluginRegistry plugin, PluginInfo pluginInfo) {
        this.owner = owner;
        this.callbacks = callbacks;
        this.plugin = plugin;
        this.pluginInfo = pluginInfo;
    }

    @Override
    public void run() {
        TraceLogger.begin("LauncherModel$loadAndBindPlugin$callbacks");
        LauncherCallbacks cb = owner.getCallbacksIfCurrent(callbacks);
        // The registry is set only when the callbacks are still current, so a stale task changes
        // neither the registry nor the callbacks. setPlugin runs first, so the registry already
        // holds the info when bindPlugin is called.
        if (cb != null) {
            plugin.setPlugin(pluginInfo);
            cb.bindPlugin(pluginInfo);
        }
        TraceLogger.end("LauncherModel$loadAndBindPlugin$callbacks");
    }
}
