/*
 * Screen helpers that read the display through the LauncherApplication singleton, so that instance
 * must already exist. isPortrait compares the default display's sides, and BaseDialog uses it to
 * choose which dimension sets its margins. The width and height getters choose between two
 * ScreenUtils measurements based on tablet status and SDK level.
 */
package com.evrotia.golauncher.theme.themestore.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.gau.go.common.utils.DeviceUtils;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.utils.ScreenUtils;

import java.lang.reflect.Method;

public class DisplayUtils{
    private static Class reflectClass = null;
    private static Method reflectMethod = null;
    public static boolean sdkAtLeast16 = Build.VERSION.SDK_INT >= 16;
    public static final boolean sdkAtLeast18 = Build.VERSION.SDK_INT >= 18;
    public static final boolean sdkAtLeast19 = Build.VERSION.SDK_INT >= 19;
    public static final boolean sdkAtLeast21 = Build.VERSION.SDK_INT >= 21;

    public static boolean isPortrait() {
        final LauncherApplication context = LauncherApplication.getInstance();
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // The comparison is strict, so a square display counts as landscape.
        return d.getWidth() < d.getHeight();
    }

    /**
     * Gets the screen width in pixels; flagged devices below API 19 use the alternative measurement.
     *
     * @return screen width
     */
    public static int getScreenWidth() {
        int widthPixels;
        final LauncherApplication context = LauncherApplication.getInstance();

        // The real measurement is used only when DeviceUtils reports a tablet and the SDK is below
        // 19; every other case uses ScreenUtils.getScreenWidth.
        widthPixels = DeviceUtils.isTablet(context) && !sdkAtLeast19 ?
                ScreenUtils.getRealScreenWidth(context)
                : ScreenUtils.getScreenWidth(context);
        return widthPixels;
    }

    /**
     * Gets the screen height in pixels; flagged devices below API 19 use the alternative measurement.
     *
     * @return screen height
     */
    public static int getScreenHeight() {
        int heightPixels;
        final LauncherApplication context = LauncherApplication.getInstance();

        // Same rule as the width: a tablet below SDK 19 takes getRealScreenHeight.
        heightPixels = DeviceUtils.isTablet(context) && !sdkAtLeast19 ?
                ScreenUtils.getRealScreenHeight(context)
                : ScreenUtils.getScreenHeight(context);
        return heightPixels;
    }
}
