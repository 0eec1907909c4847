/*
 * Named thread that releases an app widget id from the launcher's widget host, keeping that call
 * off the caller's thread once started.
 */
package com.evrotia.go.mini.launcher;

public class WidgetDeleteThread extends Thread {
    final Launcher launcher;
    final int appWidgetId;

    public WidgetDeleteThread(Launcher launcher, String string, int appWidgetId) {
        super(string);
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
    }

    public void run() {
        launcher.appWidgetHost.deleteAppWidgetId(appWidgetId);
    }
}
