/*
 * Describes one installed plugin. The package name identifies the plugin for icon loading, cache
 * keys, view-tag matching and the "current use" check in PluginListAdapter. previewName is the
 * drawable name looked up inside that package, and displayName labels the plugin's half of a row.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.pm.ResolveInfo;

public class PluginInfo {

    private String packageName;
    private String className;
    private String displayName;
    private String previewName;
    private ResolveInfo resolveInfo;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPreviewName() {
        return previewName;
    }

    public void setPreviewName(String previewName) {
        this.previewName = previewName;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

}
