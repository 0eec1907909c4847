package com.evrotia.go.mini.launcher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;

import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Theme packages and zip themes for the tests. */
public final class ThemeFixtures {
    /** The package of the theme APK the build makes from src/test/packages/theme (icon, preview, wallpaper). */
    public static final String BLUE = "com.gau.go.launcherex.theme.blue";
    public static final String DESK_XML = "<Desk Version=\"1.0\" Wallpaper=\"blue_wallpaper\">"
            + "<Dock Source=\"dock\"/><DockSetting RowCount=\"4\" IsBackground=\"1\"/>"
            + "<NotifyItem Key=\"SMS\" Value=\"true\"/>"
            + "<ThemeDockItem Intent=\"#Intent;action=theme.dock;end\" Index=\"2\"><Wallpaper Image=\"dock_item\"/></ThemeDockItem>"
            + "<IndicatorStyles ShowMode=\"2\" WhenScreenCount=\"3\"/>"
            + "<IndicatorItem Identity=\"Slide\"><Wallpaper Identity=\"Selected\" Image=\"slide_on\"/></IndicatorItem>"
            + "</Desk>";

    private ThemeFixtures() {
    }

    /**
     * Installs a theme package: an activity for the theme action, and an APK with desk.xml in
     * its assets (none when deskXml is null). BLUE also gets the resources of the test theme.
     */
    public static void installTheme(Context context, String packageName, String label, String deskXml) throws Exception {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".ThemeActivity");
        ApplicationInfo app = pm.addActivityIfNotPresent(component).applicationInfo;
        app.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(ThemeManager.ACTION_THEME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        writeZip(apk, BLUE.equals(packageName) ? new File("target/test-theme.apk") : null, "assets/desk.xml", deskXml);
        app.sourceDir = app.publicSourceDir = apk.getPath();
    }

    /** Uninstalls a theme package that installTheme installed. */
    public static void uninstallTheme(Context context, String packageName) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.clearIntentFilterForActivity(new ComponentName(packageName, packageName + ".ThemeActivity"));
        pm.removePackage(packageName);
    }

    /** Removes the zip themes earlier tests wrote: the theme folder outlives a test. */
    public static void clearZipThemes() {
        for (String packageName : ZipThemeUtils.getZipThemePackages()) {
            ZipThemeUtils.deleteZipTheme(packageName);
        }
    }

    /** Writes the zip theme file of the package, holding desk.xml. */
    public static File writeZipTheme(String packageName, String deskXml) throws Exception {
        File file = ZipThemeUtils.getZipThemeFile(packageName);
        file.getParentFile().mkdirs();
        writeZip(file, null, "desk.xml", deskXml);
        return file;
    }

    /** A zip of the base archive's entries, if any, plus the named text entry unless it is null. */
    private static void writeZip(File file, File base, String entry, String text) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            if (base != null) {
                try (ZipFile apk = new ZipFile(base)) {
                    for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements(); ) {
                        ZipEntry from = e.nextElement();
                        zip.putNextEntry(new ZipEntry(from.getName()));
                        zip.write(apk.getInputStream(from).readAllBytes());
                    }
                }
            }
            if (text != null) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(text.getBytes("UTF-8"));
            }
        }
    }
}
