package com.evrotia.go.mini.launcher.theme;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evrotia.go.mini.launcher.IconUtils;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.IconCache;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The themed icons of apps and shortcuts: the current theme's icon for the component where the
 * theme has one, else the icon cache's.
 */
public class AppAddedListener {
    private final LauncherApplication app;
    private final IconCache iconCache;
    private final ThemeManager themeManager;

    public AppAddedListener(LauncherApplication app, IconCache iconCache, ThemeManager themeManager) {
        this.app = app;
        this.iconCache = iconCache;
        this.themeManager = themeManager;
    }

    private Bitmap themedIcon(ComponentName component) {
        Drawable icon = themeManager.getThemeIcon(component);
        return icon != null ? IconUtils.normalizeIcon(icon, app) : null;
    }

    /**
     * A new or updated app gets the theme's icon, or keeps the cache's.
     */
    public void onAppAdded(AppInfo info) {
        if (info.isUseCustomIcon()) {
            return;
        }
        Bitmap themed = themedIcon(info.componentName);
        info.icon = themed != null ? themed : info.iconBitmap;
    }

    public void addShortcut(ShortcutInfo info) {
        if (info.useCustomIcon || info.intent == null || info.intent.getComponent() == null) {
            return;
        }
        Bitmap themed = themedIcon(info.intent.getComponent());
        if (themed != null) {
            info.setIcon(themed);
        }
    }

    public void applyThemeToApps(ArrayList<AppInfo> apps) {
        for (AppInfo info : apps) {
            onAppAdded(info);
        }
    }

    /**
     * The shortcuts among the items take the theme's icons.
     */
    public void applyThemeToItems(HashMap items) {
        for (Object item : items.values()) {
            if (item instanceof ShortcutInfo) {
                addShortcut((ShortcutInfo) item);
            }
        }
    }

    /**
     * The shortcuts' icons are read again from the cache, then themed.
     */
    public void reloadItemIcons(HashMap items) {
        for (Object item : items.values()) {
            if (item instanceof ShortcutInfo && !((ShortcutInfo) item).useCustomIcon
                    && ((ShortcutInfo) item).intent != null) {
                ShortcutInfo info = (ShortcutInfo) item;
                info.setIcon(iconCache.getIconForIntent(info.intent));
                addShortcut(info);
            }
        }
    }
}
