package com.evrotia.go.mini.widget.gowidget;

import com.evrotia.go.mini.launcher.LauncherPaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip themes: files named package + ".go" in the theme folder, zip archives that hold the
 * theme's XML files (desk.xml) at their root.
 */
public class ZipThemeUtils {
    static final String SUFFIX = ".go";

    public static File getZipThemeFile(String packageName) {
        return new File(LauncherPaths.THEME_DIR + packageName + SUFFIX);
    }

    public static boolean isZipThemeExist(String packageName) {
        return packageName != null && getZipThemeFile(packageName).isFile();
    }

    /** Packages of the zip themes in the theme folder, in file name order. */
    public static ArrayList<String> getZipThemePackages() {
        ArrayList<String> packages = new ArrayList<String>();
        String[] names = new File(LauncherPaths.THEME_DIR).list();
        if (names != null) {
            java.util.Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(SUFFIX) && name.length() > SUFFIX.length()) {
                    packages.add(name.substring(0, name.length() - SUFFIX.length()));
                }
            }
        }
        return packages;
    }

    /** The named file of the zip theme, read into memory, or null when it cannot be read. */
    public static InputStream getThemeXmlFile(String packageName, String fileName) {
        try (ZipFile zip = new ZipFile(getZipThemeFile(packageName))) {
            ZipEntry entry = zip.getEntry(fileName);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new ByteArrayInputStream(out.toByteArray());
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteZipTheme(String packageName) {
        return getZipThemeFile(packageName).delete();
    }
}
