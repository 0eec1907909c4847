/*
 * Builds fixed path strings once, at class load, under the external storage root.
 */
package com.evrotia.go.mini.launcher.common;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
    public static final String externalRoot = Environment.getExternalStorageDirectory().getPath();
    public static final String appDir = externalRoot + File.separator + "MiniLauncher";
    /**
     * Unlike appDir, this path ends with a separator, so a file name can be appended directly.
     */
    public static final String logDir = appDir + File.separator + "log" + File.separator;
}
