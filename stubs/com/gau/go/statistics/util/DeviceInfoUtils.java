// Stand-in for the GO statistics device helpers (outside code): external storage state and
// the same ids as the SDK's DeviceUtils.
package com.gau.go.statistics.util;

import android.content.Context;
import android.os.Environment;

import com.gau.go.sdk.util.DeviceUtils;

public class DeviceInfoUtils {
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static String getCountry(Context context) {
        return DeviceUtils.getCountry(context);
    }

    public static String getLanguage(Context context) {
        return DeviceUtils.getLanguage(context);
    }
}
