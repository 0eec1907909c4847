/*
 * Checks the native heap's allocated byte count against a fixed threshold and calls a hook once it
 * is reached.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.os.Debug;

public class MemoryUtils {

    public static void checkNativeHeap() {
        if (Debug.getNativeHeapAllocatedSize() >= 20400000L) {
            onLowMemory();
        }
    }

    public static void onLowMemory() {
    }
}
