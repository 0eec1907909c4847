/*
 * Logs the failing thread's name and the throwable at warn level under the LauncherThread tag;
 * nothing is rethrown, so the thread just ends.
 */
package com.evrotia.go.mini.launcher;

import android.util.Log;

class LauncherThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    final LauncherThread owner;
    
    LauncherThreadExceptionHandler(LauncherThread owner) {
        this.owner = owner;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.w("LauncherThread", "ThreadName: " + thread.getName(), ex);
    }
}
