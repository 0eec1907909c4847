/*
 * Creates threads named from a prefix and a counter shared by all instances, and each constructor
 * installs a logging uncaught-exception handler. run() logs creation, raises a static active
 * count, runs the target, and in a finally block lowers the count and logs the exit, so the count
 * drops even when the target throws.
 */
package com.evrotia.go.mini.launcher;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class LauncherThread extends Thread {
    private static final String LOG_TAG = "LauncherThread";

    private static final AtomicInteger threadCounter = new AtomicInteger();
    private static final AtomicInteger activeThreadCount = new AtomicInteger();

    public LauncherThread(Runnable target) {
        this(target, LOG_TAG);
    }
    
    public LauncherThread(Runnable target, String prefix) {
        // The counter rises on construction, not on start: three threads built with the default
        // prefix and then one with prefix Loader are named LauncherThread-1, LauncherThread-2,
        // LauncherThread-3 and Loader-4.
        super(target, prefix + "-" + threadCounter.incrementAndGet());
        setUncaughtExceptionHandler(new LauncherThreadExceptionHandler(this));
    }
    
    @Override
    public void run() {
        Log.w(LOG_TAG, "Created " + getName());
        try {
            activeThreadCount.incrementAndGet();
            super.run();
        } finally {
            activeThreadCount.decrementAndGet();
            Log.w(LOG_TAG, "Exiting " + getName());
        }
    }
}
