/*
 * Supplies preview bitmaps for PluginItem tags to the image loader: it resolves a drawable,
 * converts it to a bitmap, scales it to the preview size and names the cache entry. Items that are
 * not plugin-based use a drawable bundled with the launcher, looked up by name. Plugin-based items
 * use a drawable found by name inside the plugin's own package, with a bundled fallback for one
 * package. transform returns its input unchanged.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.BitmapProvider;
import com.evrotia.go.mini.launcher.util.BitmapUtils;

class PluginIconLoader implements BitmapProvider {

    final PluginListAdapter adapter;
    private Context context;
    private int imageWidth;
    private int imageHeight;

    public PluginIconLoader(PluginListAdapter pluginListAdapter, Context context) {
        adapter = pluginListAdapter;
        this.context = context;
        Resources res = context.getResources();
        // Target preview size in pixels, read from dimension resources; every loaded bitmap is
        // scaled to it.
        imageWidth = res.getDimensionPixelSize(R.dimen.manage_plugin_single_item_image_width);
        imageHeight = res.getDimensionPixelSize(R.dimen.manage_plugin_single_item_image_heigth);
    }

    public int getResourceId(String resourceName) {
        int resourceId = 0;
        // getIdentifier returns 0 when no drawable of that name exists, and 0 is also returned
        // here for an empty name, so callers treat 0 as not found.
        if (context != null && !TextUtils.isEmpty(resourceName)) {
            resourceId = context.getResources().getIdentifier(resourceName, "drawable",
                    context.getPackageName());
        }
        return resourceId;
    }

    public Context getPackageContext(String packageName) {
        Context packageContext = null;
        if (packageName != null && !TextUtils.isEmpty(packageName)) {
            try {
                // The name is trimmed first; without CONTEXT_IGNORE_SECURITY, including another
                // package's code can throw a SecurityException. Any failure, such as a package
                // that is not installed, is printed and leaves the result null.
                packageContext = context.createPackageContext(packageName.trim(),
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageContext;
    }

    public Drawable loadDrawable(String name, String packageName) {
        Drawable drawable = null;
        if (name != null && !TextUtils.isEmpty(name) && packageName != null
                && !TextUtils.isEmpty(packageName)) {
            try {
                // If the package context is null or the name does not resolve, the lookup or
                // getDrawable throws, and the empty catch turns that into a null result.
                Context packageContext = getPackageContext(packageName);
                int resourceId = packageContext.getResources().getIdentifier(name, "drawable",
                        packageName);
                drawable = packageContext.getResources().getDrawable(resourceId);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public Bitmap loadBitmap(Object tag) {
        Bitmap bitmap = null;
        Drawable drawable = null;
        if (tag != null && tag instanceof PluginItem) {
            PluginItem pluginItem = (PluginItem) tag;
            if (context != null) {
                if (!pluginItem.isPluginBased()) {
                    // Non-plugin items name a drawable in the launcher's own resources; a name
                    // that does not resolve leaves drawable null.
                    int resourceId = getResourceId(pluginItem.getIconResName());
                    if (resourceId != 0) {
                        drawable = context.getResources().getDrawable(resourceId);
                    }
                } else {
                    PluginInfo info = pluginItem.getInfo();
                    if (info != null) {
                        String packageName = info.getPackageName();
                        drawable = loadDrawable(info.getPreviewName(), packageName);
                        // When the plugin's own preview cannot be loaded, only this one package
                        // gets a bundled preview; any other package keeps a null drawable.
                        if (drawable == null) {
                            if (packageName != null
                                    && packageName
                                            .equals("com.evrotia.go.mini.launcher.widget.sidebarwidget")) {
                                drawable = context.getResources().getDrawable(
                                        R.drawable.recommand_plugin_preview_one);
                            }
                        }
                    }
                }
            }
            // Conversion and scaling run whichever branch was taken, including when drawable is
            // still null.
            bitmap = BitmapUtils.drawableToBitmap(drawable);
            bitmap = BitmapUtils.scaleBitmap(bitmap, imageWidth, imageHeight);

        }
        return bitmap;
    }

    @Override
    public Bitmap transform(Bitmap original) {
        return original;
    }

    // "0" prefixes installed plugins, "1" recommended ones
    @Override
    public String getCacheKey(Object tag) {
        // Example: a plugin-based item with package "a.b" gets "0a.b" and a non-plugin item with
        // key "x" gets "1x", so the two kinds cannot collide on the same string. A plugin-based
        // item without info, or a tag that is not a PluginItem, yields null.
        String key = null;
        if (tag != null && tag instanceof PluginItem) {
            PluginItem pluginItem = (PluginItem) tag;
            if (pluginItem.isPluginBased()) {
                PluginInfo info = pluginItem.getInfo();
                if (info != null) {
                    key = "0" + info.getPackageName();
                }
            } else {
                key = "1" + pluginItem.getKey();
            }

        }
        return key;
    }

}
