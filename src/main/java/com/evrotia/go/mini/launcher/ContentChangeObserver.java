/*
 * Content observer that forwards every change notification straight to the launcher's
 * onObservedContentChange.
 */
package com.evrotia.go.mini.launcher;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 内容观察器，内容变化时通知启动器
 */
class ContentChangeObserver extends ContentObserver {
    final Launcher launcher;

    public ContentChangeObserver(Launcher launcher) {
        // The Handler binds to the constructing thread's looper, so onChange runs on that thread,
        // which must have a looper.
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        launcher.onObservedContentChange();
    }
}
