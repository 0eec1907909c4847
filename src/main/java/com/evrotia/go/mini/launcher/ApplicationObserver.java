/*
 * Content observer that, on any change notification, restarts the application's model loader so
 * launcher data is reloaded; nothing happens while the application has no model yet.
 */
package com.evrotia.go.mini.launcher;

import android.database.ContentObserver;
import android.os.Handler;

class ApplicationObserver extends ContentObserver {

    final LauncherApplication application;

    ApplicationObserver(LauncherApplication application, Handler handler) {
        super(handler);
        this.application = application;
    }

    @Override
    public void onChange(boolean isSelfChange) {
        // 内容变化时重新加载
        if (application.model != null) {
            application.model.startLoader(application, false);
        }

    }
}
