/*
 * One entry of the plugin grid. pluginBased, false by default, chooses which fields the adapter,
 * loader and callback read: when true, the PluginInfo supplies name, package and preview; when
 * false, displayName, iconResName and key describe the item.
 */
package com.evrotia.go.mini.launcher.plugin;

public class PluginItem {

    private boolean pluginBased = false;
    private PluginInfo info;
    private String displayName;
    private String iconResName;
    private String key;

    public boolean isPluginBased() {
        return pluginBased;
    }

    public void setPluginBased(boolean pluginBased) {
        this.pluginBased = pluginBased;
    }

    public PluginInfo getInfo() {
        return info;
    }

    public void setInfo(PluginInfo info) {
        this.info = info;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconResName() {
        return iconResName;
    }

    public void setIconResName(String iconResName) {
        this.iconResName = iconResName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
