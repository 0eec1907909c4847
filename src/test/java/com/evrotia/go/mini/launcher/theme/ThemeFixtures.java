package com.evrotia.go.mini.launcher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Theme packages and zip themes for the tests. */
final class ThemeFixtures {
    static final String DESK_XML = "<Desk Version=\"1.0\" Wallpaper=\"blue_wallpaper\"><Dock Source=\"dock\"/></Desk>";

    private ThemeFixtures() {
    }

    /**
     * Installs a theme package: an activity for the theme action, and assets holding desk.xml
     * (none when deskXml is null).
     */
    static void installTheme(Context context, String packageName, String label, String deskXml) throws Exception {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".ThemeActivity");
        pm.addActivityIfNotPresent(component).applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(ThemeManager.ACTION_THEME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        writeZip(apk, deskXml == null ? null : "assets/desk.xml", deskXml);
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        ShadowPackageManager.resources.put(packageName, new Resources(assets, null, null));
    }

    /** Writes the zip theme file of the package, holding desk.xml. */
    static File writeZipTheme(String packageName, String deskXml) throws Exception {
        File file = ZipThemeUtils.getZipThemeFile(packageName);
        file.getParentFile().mkdirs();
        writeZip(file, "desk.xml", deskXml);
        return file;
    }

    private static void writeZip(File file, String entry, String text) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry != null ? entry : "empty"));
            zip.write(text != null ? text.getBytes("UTF-8") : new byte[0]);
            zip.closeEntry();
        }
    }
}
