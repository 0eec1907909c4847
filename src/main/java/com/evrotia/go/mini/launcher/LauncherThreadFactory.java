/*
 * Wraps each submitted Runnable in a new LauncherThread with the default name prefix.
 */
package com.evrotia.go.mini.launcher;

import java.util.concurrent.ThreadFactory;

public class LauncherThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new LauncherThread(r);
    }
}
