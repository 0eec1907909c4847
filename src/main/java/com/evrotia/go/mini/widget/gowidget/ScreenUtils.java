/*
 * Static helpers for package lookups and screen classification. initScreenInfo copies display
 * metrics into the static fields once, and computeIsPad caches its first verdict in checked and
 * isLargeScreen. Later calls therefore ignore their context and any change in display size or
 * orientation.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenUtils {
    public static float density = 1.0f;
    public static int screenWidth;
    public static int screenHeight;

    private static boolean checked = false;
    private static boolean isLargeScreen = false;

    /**
     * Returns false for a null context or package name. Any exception from the lookup also gives
     * false, not only a missing package.
     */
    public static boolean isPackageInstalled(Context c, String pkg) {
        if (c == null || pkg == null) {
            return false;
        }

        // the default theme package is always treated as installed
        if ("default_theme_package_3".equals(pkg)) {
            return true;
        }

        try {
            c.getPackageManager().getPackageInfo(pkg, 1024);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when the package is not found. A null context is not checked here.
     */
    public static Context createPackageContext(Context c, String pkg) {
        Context nc = null;
        try {
            nc =
                    c.createPackageContext(pkg,
                            Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return nc;
    }

    /**
     * Returns 0 when pkgName is null or the package is not installed. The failure is logged, not
     * thrown.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int version = 0;
        if (pkgName != null) {
            PackageManager pm = context.getPackageManager();
            try {
                version = pm.getPackageInfo(pkgName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("AppUtils",
                        "getVersionCodeByPkgName" + "=" + pkgName + " has "
                                + e.getMessage());
            }
        }
        return version;
    }

    public static boolean isPad(Context context) {
        return computeIsPad(context);
    }

    private static boolean computeIsPad(Context context) {
        if (checked) {
            return isLargeScreen;
        }

        initScreenInfo(context);

        // checked is set before the tests below, so every result is cached, including the early
        // false from the density check.
        checked = true;
        isLargeScreen = false;

        // A density of 1.5 or more gives false. So does a non-positive one. Example at density
        // 1.0: portrait 600x1024 passes 600>480 and 1024>800, so it is true. Landscape 1280x800
        // passes 1280>800 and 800>480, so it is also true.
        if ((density >= 1.5f) || (density <= 0)) {
            return false;
        }

        if (screenWidth < screenHeight) {
            if (screenWidth > 480 && screenHeight > 800) {
                isLargeScreen = true;
                return isLargeScreen;
            } else {
                return isLargeScreen;
            }
        } else {
            if (screenWidth > 800 && screenHeight > 480) {
                isLargeScreen = true;
                return isLargeScreen;
            } else {
                return isLargeScreen;
            }
        }
    }

    private static boolean screenInfoReady = false;

    public static void initScreenInfo(Context context) {
        // A null context or null resources leaves density at 1.0 and the sizes at 0, and leaves
        // screenInfoReady false, so a later call can still load the metrics.
        if (screenInfoReady || context == null || context.getResources() == null) {
            return;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        screenInfoReady = true;
    }

}
