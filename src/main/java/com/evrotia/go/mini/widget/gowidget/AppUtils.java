/*
 * Package checks delegate to AppInfoUtils, and both link methods go through view, differing only
 * in the target package.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrotia.go.mini.launcher.util.AppInfoUtils;

/**
 * Package checks and store/browser links for the theme store and the widgets.
 */
public class AppUtils {

    public static boolean isAppExist(Context context, String packageName) {
        return AppInfoUtils.isPackageInstalled(context, packageName);
    }

    /**
     * Performs the same check as isAppExist.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return AppInfoUtils.isPackageInstalled(context, packageName);
    }

    /**
     * Opens a market:// link in the store app.
     */
    public static void gotoMarket(Context context, String marketUrl) {
        view(context, Uri.parse(marketUrl), "com.android.vending");
    }

    public static void gotoBrowser(Context context, String url) {
        view(context, Uri.parse(url), null);
    }

    private static void view(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null package lets any app that can view the uri handle it. With a package set,
        // startActivity throws if no activity in that package matches.
        intent.setPackage(packageName);
        // Needed because starting an activity from a non-Activity context without a new task is
        // refused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
