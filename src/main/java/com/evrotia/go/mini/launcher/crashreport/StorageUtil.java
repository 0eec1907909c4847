package com.evrotia.go.mini.launcher.crashreport;

import android.os.Environment;

/**
 * Free space on external storage.
 */
public class StorageUtil {

    /**
     * Bytes this app may still write to external storage.
     */
    public static long getAvailableSpace() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
