/*
 * Launches the app's intent through IntentUtils.startActivitySafely with the paged view's context,
 * packaged as a Runnable so the launch can be posted and run later.
 */
package com.evrotia.go.mini.launcher;

import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.util.IntentUtils;

class AppClickRunnable implements Runnable {
    final AppInfo appInfo;
    final AppsCustomizePagedView view;

    AppClickRunnable(AppsCustomizePagedView view, AppInfo appInfo) {
        this.view = view;
        this.appInfo = appInfo;
    }

    public void run() {
        IntentUtils.startActivitySafely(this.view.context, this.appInfo.intent);
    }
}
