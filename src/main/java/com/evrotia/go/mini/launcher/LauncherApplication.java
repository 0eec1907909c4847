package com.evrotia.go.mini.launcher;

import android.app.Application;

import java.util.Timer;

/**
 * The launcher's application: the process-wide entry point that the other parts reach through
 * {@link #getInstance()} and its aliases.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication instance;
    private Timer scheduler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static LauncherApplication getAppContext() {
        return instance;
    }

    public static LauncherApplication getContext() {
        return instance;
    }

    public static LauncherApplication g() {
        return instance;
    }

    /** Runs short background tasks, such as ThemeReceiver's theme switch, off the main thread. */
    public synchronized Timer getScheduler() {
        if (scheduler == null) {
            scheduler = new Timer("LauncherScheduler", true);
        }
        return scheduler;
    }
}
