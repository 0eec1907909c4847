package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A launcher item with a title, a launch intent and an icon. itemType 1 marks it as a plain
 * shortcut, and setActivity switches it to 0, which is what isApp tests.
 */
public class ShortcutInfo extends ItemInfo {

    /**
     * The application name.
     */
    public CharSequence title;

    /**
     * The intent used to start the application.
     */
    public Intent intent;

    /**
     * Indicates whether the icon is stored as a custom bitmap (if true)
     * or as the application's own icon (if false).
     */
    public boolean useCustomIcon;

    /**
     * Reference to the shortcut icon as an application's resource.
     */
    Intent.ShortcutIconResource iconResource;

    /**
     * The application icon.
     */
    public Bitmap icon;

    /**
     * Indicates whether we're using a default fallback icon instead of
     * something from the app.
     */
    public boolean iconIsDefault;

    /**
     * Resource name of the icon, set when the item is written to the database.
     */
    public String iconResourceName;

    public boolean disabled = false;

    /**
     * Flags copied from the application entry.
     */
    public int mFlags = 0;

    /**
     * Whether the app behind the shortcut is installed; FolderInfo keeps it in step.
     */
    public boolean isInstalled;

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + ")";
    }

    public ShortcutInfo() {
        itemType = 1;
    }

    public ShortcutInfo(AppInfo info) {
        super(info);
        // Copies the title as a String snapshot. info.title must not be null.
        title = info.title.toString();
        // Copies the intent, so later edits to this intent leave the source entry's intent
        // unchanged.
        intent = new Intent(info.intent);
        icon = info.iconBitmap;
        useCustomIcon = info.hasCustomIcon();
        mFlags = info.flags;
    }

    /**
     * Copy constructor. iconResource is copied field by field so the two items never share one
     * ShortcutIconResource, while the icon Bitmap itself is shared.
     */
    public ShortcutInfo(ShortcutInfo info) {
        super(info);
        title = info.title.toString();
        intent = new Intent(info.intent);
        if (info.iconResource != null) {
            iconResource = new Intent.ShortcutIconResource();
            iconResource.packageName = info.iconResource.packageName;
            iconResource.resourceName = info.iconResource.resourceName;
        }
        icon = info.icon;
        useCustomIcon = info.useCustomIcon;
    }

    /**
     * Creates the application intent based on a component name and various
     * launch flags.
     *
     * @param className    the class name of the component representing the
     *                     intent
     * @param launchFlags  the launch flags
     */
    public final void setActivity(ComponentName className, int launchFlags) {
        // Replaces the whole intent, so any data, extras or categories set earlier are dropped.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        itemType = 0;
    }

    /**
     * True when the intent is null or lacks either ACTION_MAIN or CATEGORY_LAUNCHER. Both must be
     * present for false.
     */
    public boolean isNotLauncherIntent() {
        if (intent == null) {
            return true;
        }
        if (!Intent.ACTION_MAIN.equals(intent.getAction())) {
            return true;
        }
        if (intent.getCategories() == null) {
            return true;
        }
        if (!intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            return true;
        }

        return false;
    }

    public void setIcon(Bitmap b) {
        icon = b;
    }

    public void setUseCustomIcon(boolean v) {
        useCustomIcon = v;
    }

    /**
     * Resolves the icon lazily and keeps it. iconIsDefault is only recomputed when icon was
     * null, and iconCache must be non-null in that case.
     */
    public Bitmap getIcon(IconCache iconCache) {
        if (icon == null) {
            icon = iconCache.getIconForIntent(intent);
            this.iconIsDefault = iconCache.isDefaultIcon(icon);
        }
        return icon;
    }

    @Override
    void addToContentValues(ContentValues values) {
        super.addToContentValues(values);
        // This local shadows the title field.
        String title = this.title != null ? this.title.toString() : null;

        values.put("title", title);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        // A custom icon is always written with iconType 1. Otherwise iconType is 0 and the bitmap
        // is written only when it is not the cache's default icon. Both paths record
        // iconResourceName as a side effect.
        if (useCustomIcon) {
            values.put("iconType", 1);
            writeBitmap(values, icon);
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
                iconResourceName = iconResource.resourceName;
            }
        } else {
            // Only write the icon to the database if it's not one of the
            // default icons
            if (!iconIsDefault) {
                writeBitmap(values, icon);
            }
            values.put("iconType", 0);
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
                iconResourceName = iconResource.resourceName;
            }
        }
    }

    public boolean isMiniShortcut() {
        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String sch = uri.getScheme();
        // Compares the authority, not the host, so a URI that carries a port or user info does not
        // match.
        String host = uri.getAuthority();

        if (TextUtils.isEmpty(sch) || TextUtils.isEmpty(host)) {
            return false;
        }

        String miniSchem = "minishortcut";

        return sch.equals(miniSchem) && host.equals("com.evrotia.go.mini.launcher");
    }

    public String getShortcutId() {
        if (isMiniShortcut()) {
            return intent.getData().getPathSegments().get(0);
        } else {
            return null;
        }
    }

    public boolean isApp() {
        return itemType == 0;
    }

}
