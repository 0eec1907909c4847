/*
 * Static helpers for app and package facts, the current process and window bar settings. Version
 * and install queries go through PackageManager and give null, -1 or false on any failure.
 * Translucent-bar flags and the real screen size are read by reflection, so the code runs on
 * platform versions that lack them. Status bar height comes from internal resources, with a 25dp
 * fallback based on DimensUtils' static density values, which are 1 and -1 by default.
 */
package com.evrotia.go.mini.launcher.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppInfoUtils {

    /**
     * Version name of this app; null for a null context or a failed lookup.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        if (context != null) {
            versionName = getVersionName(context, context.getPackageName());
        }

        return versionName;
    }

    /**
     * Null for a null context, a null or empty name, an unknown package (the NameNotFoundException
     * is swallowed), or a package without a version name.
     */
    public static String getVersionName(Context context, String pkgName) {
        String versionName = null;
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                if (pkgInfo != null) {
                    versionName = pkgInfo.versionName;
                }
            } catch (Exception e) {
            }
        }

        return versionName;
    }

    /**
     * -1 means unknown.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        if (context != null) {
            versionCode = getVersionCode(context, context.getPackageName());
        }

        return versionCode;
    }

    /**
     * Same lookup as getVersionName but for versionCode; -1 covers null context, empty name and
     * missing package alike, so callers cannot tell them apart.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int versionCode = -1;
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                if (pkgInfo != null) {
                    versionCode = pkgInfo.versionCode;
                }
            } catch (Exception e) {
            }
        }

        return versionCode;
    }

    /**
     * True only if the Google Play Store package is installed; false for a null context.
     */
    public static boolean isMarketInstalled(Context context) {
        boolean result = false;
        if (context != null) {
            result = isPackageInstalled(context, "com.android.vending");
        }

        return result;
    }

    /**
     * Flag 0 asks for no extra detail; a missing package throws NameNotFoundException, which is
     * printed and yields false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
                if (pkgInfo != null) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Only applicationInfo.enabled decides, so a disabled installed app gives false, the same as a
     * missing one.
     */
    public static boolean isPackageEnabled(Context context, String pkgName) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
                if (pkgInfo != null && pkgInfo.applicationInfo != null) {
                    result = pkgInfo.applicationInfo.enabled;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * True when the current process name differs from the package name, as in a separately named
     * service process; false when the name cannot be found.
     */
    public static boolean isInSecondaryProcess(Context context) {
        boolean result = false;
        if (context != null) {
            String currentProcessName = getProcessName(context);
            if (currentProcessName != null) {
                if (!currentProcessName.equals(context.getPackageName())) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Matches this pid against the running process list and returns null if none matches; unlike
     * the helpers above, context must not be null.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }

        return processName;
    }

    /**
     * Resolves a HOME intent the way the system does when home is pressed.
     */
    public static String getDefaultHomePackage(Context context) {
        String defaultHomePackage = null;
        PackageManager pm = context.getPackageManager();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            ComponentName component = intent.resolveActivity(pm);
            // When no default home is chosen, resolution returns the system chooser, not a real
            // home package.
            if ("android".equals(component.getPackageName()) && "com.android.internal.app.ResolverActivity".equals(component.getClassName())) {
                // the system chooser means no default home is set
                component = null;
            }
            if (component != null) {
                Intent componentIntent = new Intent();
                componentIntent.setComponent(component);
                // Resolving the explicit component again confirms it can still be started before
                // its package is returned.
                if (pm.resolveActivity(componentIntent, 0) != null) {
                    defaultHomePackage = component.getPackageName();
                }
            }

        } catch (Exception e) {
            Log.e("HomeReseter", "Exception when trying to find default home", e);
        }

        return defaultHomePackage;
    }

    /**
     * KITKAT is API 19, the first level with the translucent window flags.
     */
    public static final boolean SUPPORTS_TRANSLUCENT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The version the launcher had when its database was first made; the default-wallpaper task
     * compares it with the running version to tell an upgrade from a first install.
     */
    public static int getOlderUserState(Context context) {
        // Read from the installed package at call time; -1 when context is null or the lookup
        // fails.
        return getVersionCode(context);
    }

    /**
     * What widget binds pass along with the provider: the platform version they run on.
     */
    public static int getBindOptions() {
        return getSdkVersion();
    }

    /**
     * Opens a chooser for an ACTION_SEND plain-text mail to the feedback address. The subject
     * carries "V" plus the version name, and the body gives the device maker, model and Android
     * release. Nothing happens for a null context.
     */
    public static void sendFeedbackEmail(Context context) {
        if (context != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            //设置邮件收件人
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app.example"});

            // Stays empty when the version name is empty or the lookup fails, so the subject gets
            // an empty string.
            String versionName = "";
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                if (!TextUtils.isEmpty(packageInfo.versionName)) {
					versionName = "V" + packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
            }
            //设置邮件标题
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, LauncherApplication.g().getString(R.string.feedback_email_title, versionName));

            //设置邮件的正文
            emailIntent.putExtra(Intent.EXTRA_TEXT, Build.MANUFACTURER + " " + Build.MODEL + ", version:" + Build.VERSION.RELEASE + "\n");

            //设置邮件文件格式为文本
            emailIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(emailIntent, LauncherApplication.g().getString(R.string.feedback_select_app)));
        }
    }

    /**
     * From KITKAT this toggles FLAG_TRANSLUCENT_STATUS. Below it, switching on applies a vendor
     * transparent system UI flag if the device has one, and switching off resets all system UI
     * visibility to 0.
     */
    public static final void setStatusBarTranslucent(Window window, boolean on) {
        if (window != null && window.getDecorView() != null) {
            Integer statusBarFlag = getTranslucentStatusFlag();
            if (statusBarFlag != null) {
                if (on) {
                    window.addFlags(statusBarFlag);
                } else {
                    window.clearFlags(statusBarFlag);
                }
            } else {
                if (on) {
                    Integer flag = getTransparentSystemUiFlag(window.getDecorView());
                    if (flag != null) {
                        window.getDecorView().setSystemUiVisibility(flag);
                    }
                } else {
                    // Clears every visibility flag, not only the one set above.
                    window.getDecorView().setSystemUiVisibility(0);
                }
            }
        }
    }

    /**
     * Does nothing below KITKAT, where the flag lookup returns null.
     */
    public static final void setNavigationBarTranslucent(Window window, boolean on) {
        if (window != null) {
            Integer flag = getTranslucentNavigationFlag();
            if (flag != null) {
                if (on) {
                    window.addFlags(flag);
                } else {
                    window.clearFlags(flag);
                }
            }
        }
    }

    /**
     * Read by reflection so it runs on SDKs without the constant; null when unsupported or the
     * field cannot be read.
     */
    public static final Integer getTranslucentNavigationFlag() {
        Integer result = null;
        if (SUPPORTS_TRANSLUCENT) {
            try {
                Field f = WindowManager.LayoutParams.class
                        .getField("FLAG_TRANSLUCENT_NAVIGATION");
                if (f.getType() == int.class) {
                    result = f.getInt(null);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Picks a vendor flag name from the system shared library names; if several match, the last
     * one wins, and the htc branch picks none. Returns null when nothing matches or View lacks the
     * field.
     */
    private static final Integer getTransparentSystemUiFlag(View decorView) {
        if (decorView != null && decorView.getContext() != null) {
            PackageManager pm = decorView.getContext().getPackageManager();
            String[] sharedPkgs = pm.getSystemSharedLibraryNames();
            String fieldName = null;
            for (String pkg : sharedPkgs) {
                if ("touchwiz".equals(pkg)) {
                    fieldName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
                } else if (pkg.startsWith("com.sonyericsson.navigationbar")) {
                    fieldName = "SYSTEM_UI_FLAG_TRANSPARENT";
                } else if (pkg.startsWith("com.htc.")) {
                }
            }
            if (fieldName != null) {
                try {
                    Field f = View.class.getField(fieldName);
                    if (f != null && f.getType() == int.class) {
                        return f.getInt(null);
                    }
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Same reflective pattern as getTranslucentNavigationFlag, for FLAG_TRANSLUCENT_STATUS.
     */
    private static final Integer getTranslucentStatusFlag() {
        Integer result = null;
        if (SUPPORTS_TRANSLUCENT) {
            try {
                Field f = WindowManager.LayoutParams.class
                        .getField("FLAG_TRANSLUCENT_STATUS");
                if (f.getType() == int.class) {
                    result = f.getInt(null);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Real display height minus the usable height in the display metrics, e.g. 1920 real and 1794
     * usable give 126. Stays 0 if getRealSize is missing or fails.
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        if (context != null) {
            WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = systemService.getDefaultDisplay();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 这个方法获取可能不是真实屏幕的高度
            int usableHeight = metrics.heightPixels;
            try {
                // 获取NavigationBar的高度
                @SuppressWarnings("rawtypes")
                Class mClass = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = mClass.getMethod("getRealSize", Point.class);
                Point point = new Point();
                method.invoke(display, point);
                int realHeight = point.y;
                navigationBarHeight = realHeight - usableHeight;

            } catch (Exception ignored) {
            }
        }
        return navigationBarHeight;
    }

    /**
     * Full physical height from getRealSize, falling back to heightPixels when the reflective call
     * fails; 0 for a null context.
     */
    public static int getRealScreenHeight(Context context) {
        int screenHeight = 0;
        if (context != null) {
            WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = systemService.getDefaultDisplay();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 这个方法获取可能不是真实屏幕的高度
            screenHeight = metrics.heightPixels;
            try {
                // 获取真实屏幕的高度
                @SuppressWarnings("rawtypes")
                Class mClass = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = mClass.getMethod("getRealSize", Point.class);
                Point point = new Point();
                method.invoke(display, point);
                screenHeight = point.y;

            } catch (Exception ignored) {
            }
        }

        return screenHeight;
    }

    /**
     * Top edge of the visible display frame, which sits below the status bar when it is shown; any
     * exception, such as a null window, yields 0.
     */
    public static int getStatusBarTop(Window window) {
        int statusBarTop = 0;
        try {
            Rect outRect1 = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(outRect1);
            statusBarTop = outRect1.top;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarTop;
    }

    /**
     * Looks up the internal dimen id for the status bar height by reflection, resolves it to
     * pixels, then checks the result against 25dp.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();

            // For models in sSpecialModels the large variant is tried first, with the normal name
            // as fallback.
            if (isSpecialModel()) {
                try {
                    field = c.getField("status_bar_height_large");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (field == null) {
                field = c.getField("status_bar_height");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (field != null && obj != null) {
            try {
                // The field holds a resource id; parsing its string form gives the int id to
                // resolve.
                x = Integer.parseInt(field.get(obj).toString());
                sbar = context.getResources().getDimensionPixelSize(x);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // With density 1 this is 25 px; with density 3 it is 75.
        int defaultStatusBarHeight = DimensUtils.dpToPx(25);
        // On large screens a value above 25dp gives 0.
        if (isLargeScreen(context) && sbar > defaultStatusBarHeight) {
            sbar = 0;
        } else if (sbar <= 0
                || defaultStatusBarHeight > defaultStatusBarHeight * 2) {
            // A missing or zero height falls back to 25dp, using overrideDensity when it is not
            // -1, e.g. an override of 2.0 gives 50.
            if (DimensUtils.overrideDensity != -1) {
                sbar = (int) (25 * DimensUtils.overrideDensity + 0.5f);
            } else
                sbar = defaultStatusBarHeight;
        }
        return sbar;
    }

    public static boolean isLargeScreen(Context context) {
        // True for large and xlarge layouts, since the masked size bits are compared with
        // SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Exact Build.MODEL values that get the large status bar lookup.
     */
    private static final String[] sSpecialModels = new String[]{"m9", "M9",
            "mx", "MX",};

    /**
     * The match is exact and case-sensitive, so "Mx" or "M9 Pro" do not count.
     */
    public static boolean isSpecialModel() {
        boolean ret = false;
        String mDeviceModel = Build.MODEL;
        for (int i = 0; i < sSpecialModels.length; i++) {
            if (mDeviceModel != null
                    && sSpecialModels[i].equals(mDeviceModel)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

}
