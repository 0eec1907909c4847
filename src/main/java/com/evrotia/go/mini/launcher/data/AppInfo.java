/*
 * Describes one launchable activity for the drawer. The ResolveInfo constructor builds its
 * component, key and launch intent, marks non-system apps, reads the install time, and then lets
 * the icon cache fill the item. The copy constructor clones another AppInfo, giving the copy its
 * own intent.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An installed application as the drawer lists it.
 */
public class AppInfo extends ItemInfo {

    public CharSequence title;

    public Intent intent;

    public ComponentName componentName;

    /**
     * The icon the icon cache made for the app.
     */
    public Bitmap iconBitmap;

    /**
     * The icon shown and stored: the cache's, a theme's or a custom one.
     */
    public Bitmap icon;

    /**
     * Bit 1: not a system app, so it can be uninstalled.
     */
    public int flags;

    public long firstInstallTime;

    public String key;

    public Integer order = 0;

    /**
     * Usage count, the sort key for "by usage".
     */
    public int count;

    public String sortKey;

    public boolean hidden;

    public boolean checked;

    private boolean useCustomIcon;

    public AppInfo() {
        itemType = 0;
    }

    public AppInfo(AppInfo info) {
        super(info);
        title = info.title;
        // The intent is copied so that changing the copy's intent leaves the source item's intent
        // untouched; the bitmaps and the component name are shared references.
        intent = new Intent(info.intent);
        componentName = info.componentName;
        iconBitmap = info.iconBitmap;
        icon = info.icon;
        flags = info.flags;
        firstInstallTime = info.firstInstallTime;
        key = info.key;
        order = info.order;
        count = info.count;
        sortKey = info.sortKey;
        hidden = info.hidden;
        checked = info.checked;
        useCustomIcon = info.useCustomIcon;
    }

    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap labelCache) {
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        // The key is the flattened component, for example "com.example/com.example.Main", and it
        // also serves as the first sort key.
        key = componentName.flattenToString();
        sortKey = key;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        // NEW_TASK lets the activity start outside the launcher's task, and RESET_TASK_IF_NEEDED
        // brings an existing task of the app back to its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        itemType = 0;
        // A clear FLAG_SYSTEM bit sets bit 1 of flags, which marks the app as one that can be
        // uninstalled.
        if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            flags |= 1;
        }
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // The install time is 0 when the package manager no longer knows the package.
            firstInstallTime = 0;
        }
        // This call comes last, so the icon cache sees the component, key and intent already set.
        iconCache.fillItemInfo(this, info, labelCache);
    }

    public boolean isUseCustomIcon() {
        return useCustomIcon;
    }

    /**
     * This returns the same flag as isUseCustomIcon.
     */
    public boolean hasCustomIcon() {
        return useCustomIcon;
    }

    public void setUseCustomIcon(boolean useCustomIcon) {
        this.useCustomIcon = useCustomIcon;
    }

    public boolean isSelected() {
        return checked;
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " component=" + componentName + ")";
    }
}
