package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.IconUtils;

import java.util.HashMap;

/**
 * Cache of application icons. Icons can be made from any thread.
 */
public class IconCache {

    /**
     * The LauncherApplication that owns this IconCache.
     */
    private final LauncherApplication app;

    /**
     * {@link PackageManager} instance for looking up the icon metadata for
     * packages.
     */
    private final PackageManager packageManager;

    private int targetDensity;

    /**
     * Cached instance of our own default application icon.
     */
    private final Bitmap defaultIcon;

    /**
     * Maps ComponentName to CacheEntry. Every access synchronizes on this map.
     */
    private final HashMap iconCache = new HashMap(50);
    /**
     * Constructor for new icon loading system.
     *
     * @param application The LauncherApplication that owns this icon cache.
     */
    public IconCache(LauncherApplication application) {
        this.app = application;
        this.packageManager = application.getPackageManager();

        int dpi = application.getResources().getDisplayMetrics().densityDpi;
        // Large icon mode raises the density by one step. For example, DENSITY_HIGH (240) becomes
        // DENSITY_XHIGH (320).
        if (LauncherApplication.isLargeIconMode()) {
            if (dpi == DisplayMetrics.DENSITY_LOW) {
                targetDensity = DisplayMetrics.DENSITY_MEDIUM;
            } else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
                targetDensity = DisplayMetrics.DENSITY_HIGH;
            } else if (dpi == DisplayMetrics.DENSITY_HIGH) {
                targetDensity = DisplayMetrics.DENSITY_XHIGH;
            } else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
                targetDensity = 320;
            }
        } else {
            targetDensity = application.getResources().getDisplayMetrics().densityDpi;
        }

        // Built once. isDefaultIcon compares by reference, so only this exact instance counts as
        // the default.
        this.defaultIcon = makeDefaultIcon();
    }

    /**
     * 获取默认图标
     * get default icon from system
     */
    public Drawable getDefaultIcon() {
        Resources resources = Resources.getSystem();
        return loadResourceIcon(resources, android.R.drawable.sym_def_app_icon);
    }

    /**
     * 加载资源图标
     * load resource Icon
     */
    public Drawable loadResourceIcon(Resources resources, int resourceId) {
        // A missing resource falls back to the system default icon instead of returning null.
        Drawable icon = null;
        // Load the icon
        try {
            icon = resources.getDrawable(resourceId);
        } catch (Resources.NotFoundException e) {
        }
        if (null == icon) {
            icon = getDefaultIcon();
        }
        return icon;
    }

    /**
     * 获取程序图标
     */
    public Drawable getActivityIcon(ResolveInfo resolveInfo, PackageManager packageManager) {
        // Never returns null. An unknown package, or an icon id of 0, yields the system default
        // icon.
        Drawable drawable = null;
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            int iconId = resolveInfo.activityInfo.getIconResource();
            if (iconId != 0) {
                drawable = loadResourceIcon(resources, iconId);
            }
        }
        if(drawable != null) {
            return drawable;
        }
        return getDefaultIcon();
    }

    /**
     * 创建默认图标
     */
    private Bitmap makeDefaultIcon() {
        Drawable d = getDefaultIcon();
        // Clamped to at least 1 because createBitmap rejects a zero size, and a drawable without
        // an intrinsic size reports -1.
        Bitmap b = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1),
                Math.max(d.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(c);
        return b;
    }

    /**
     * Always remove the entry in the cache for {@link ComponentName}.
     *
     * @param componentName The {@link ComponentName} to remove from the cache.
     */
    public void removeCacheEntry(ComponentName componentName) {
        synchronized (iconCache) {
            iconCache.remove(componentName);
        }
    }

    /**
     * Updates the entry in the cache for {@link ComponentName}.
     *
     * @param componentName The {@link ComponentName} to update in the cache.
     * @param icon          The new icon, or null to keep the cached one.
     * @param label         The new label, or null to keep the cached one.
     */
    public void updateCacheEntry(ComponentName componentName, Bitmap icon, String label) {
        // Creates the entry if it is absent. A null icon or label leaves that field unchanged, so
        // a new entry given two nulls is stored with both fields null.
        synchronized (iconCache) {
            CacheEntry entry = (CacheEntry) iconCache.get(componentName);
            if (entry == null) {
                entry = new CacheEntry();
            }
            if (icon != null) {
                entry.icon = icon;
            }
            if (label != null) {
                entry.label = label;
            }
            iconCache.put(componentName, entry);
        }
    }

    /**
     * Returns the cached label. Returns null if the component is not in cache.
     *
     * @return The label from the cache.
     */
    public String getLabel(ComponentName componentName) {
        synchronized (iconCache) {
            CacheEntry entry = (CacheEntry) iconCache.get(componentName);
            if (entry != null) {
                return entry.label;
            }
            return null;
        }
    }

    /**
     * Empty out the cache.
     */
    public void clearCache() {
        synchronized (iconCache) {
            iconCache.clear();
        }
    }

    /**
     * Fills in the label and icon of an application entry from the cache.
     *
     * @param info        The application entry to fill in
     * @param resolveInfo An activity's info
     * @param labelCache  Optional cache of labels by component
     */
    public void fillItemInfo(AppInfo info, ResolveInfo resolveInfo, HashMap labelCache) {
        // Loads the entry and copies it under the same lock, so the title and icon come from one
        // consistent entry.
        synchronized (iconCache) {
            // Add the icon in the cache
            final CacheEntry entry = loadCacheEntry(info.componentName, resolveInfo, labelCache);
            info.title = entry.label;
            info.iconBitmap = entry.icon;
        }

    }

    /**
     * Returns the shared defaultIcon when the intent does not resolve or names no explicit
     * component. That is what sets ShortcutInfo.usingFallbackIcon.
     */
    public Bitmap getIconForIntent(Intent intent) {
        synchronized (iconCache) {
            final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            final ComponentName componentName = intent.getComponent();

            if (resolveInfo == null || componentName == null) {
                return defaultIcon;
            }

            final CacheEntry entry = loadCacheEntry(componentName, resolveInfo, null);
            return entry.icon;
        }
    }

    /**
     * Unlike getIconForIntent, this returns null, not the default icon, for missing input.
     */
    public Bitmap getIconForComponent(ComponentName componentName, ResolveInfo resolveInfo,
                               HashMap labelCache) {
        synchronized (iconCache) {
            if (resolveInfo == null || componentName == null) {
                return null;
            }
            final CacheEntry entry = loadCacheEntry(componentName, resolveInfo, labelCache);
            return entry.icon;
        }
    }

    public boolean isDefaultIcon(Bitmap icon) {
        return defaultIcon == icon;
    }

    /**
     * Callers must hold the iconCache lock. The entry is put into the map before its fields are
     * filled, and it is only filled on the first miss.
     */
    private CacheEntry loadCacheEntry(ComponentName componentName, ResolveInfo resolveInfo,
                                      HashMap labelCache) {
        CacheEntry entry = (CacheEntry) iconCache.get(componentName);
        if (entry == null) {
            entry = new CacheEntry();

            iconCache.put(componentName, entry);

            // The label cache is keyed by the component derived from resolveInfo, not by the
            // componentName argument.
            final ComponentName key = LauncherModel.componentOf(resolveInfo);
            if (labelCache != null && labelCache.containsKey(key)) {
                entry.label = ((CharSequence) labelCache.get(key)).toString();
            } else {
                entry.label = resolveInfo.loadLabel(packageManager).toString();

                if (labelCache != null) {
                    labelCache.put(key, entry.label);
                }
            }
            // Falls back first to the activity's class name, then to the short class name, if no
            // label was obtained.
            if (entry.label == null) {
                entry.label = resolveInfo.activityInfo.name;
            }
            if (entry.label == null) {
                entry.label = componentName.getShortClassName();
            }
            Drawable drawable = getActivityIcon(resolveInfo, packageManager);
            Bitmap bitmap = IconUtils.createIconBitmap(drawable, app);
            entry.icon = bitmap;
        }
        return entry;
    }
}
