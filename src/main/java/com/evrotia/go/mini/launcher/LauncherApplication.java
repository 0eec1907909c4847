package com.evrotia.go.mini.launcher;

import android.app.Application;
import android.os.Handler;

import com.evrotia.go.mini.launcher.data.LauncherProvider;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;

import java.util.Timer;

/**
 * The launcher's application: the process-wide entry point that the other parts reach through
 * {@link #getInstance()} and its aliases.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication instance;
    private Timer scheduler;

    /**
     * The instance is known from construction on: the provider (created before onCreate) and
     * LauncherSettings' class loading read it.
     */
    public LauncherApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainThreadPoster = new Handler();
        dataNotifier = new DataNotifier(this);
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

    public static boolean isLargeScreen() {
        return AppInfoUtils.isLargeScreen(instance);
    }

    /**
     * Icons are made one density step larger on large screens.
     */
    public static boolean isLargeIconMode() {
        return isLargeScreen();
    }

    // ---- Data layer: model, icon cache, provider, notifications ----

    private LauncherProvider launcherProvider;
    private Handler mainThreadPoster;
    private DataNotifier dataNotifier;

    public void setLauncherProvider(LauncherProvider provider) {
        launcherProvider = provider;
    }

    public LauncherProvider getLauncherProvider() {
        return launcherProvider;
    }

    /**
     * The provider hands out the new ids of favorites and go-widget rows.
     */
    public LauncherProvider getIdGenerator() {
        return launcherProvider;
    }

    public Handler getMainThreadPoster() {
        return mainThreadPoster;
    }

    public DataNotifier getDataNotifier() {
        return dataNotifier;
    }

    /** Runs short background tasks, such as ThemeReceiver's theme switch, off the main thread. */
    public synchronized Timer getScheduler() {
        if (scheduler == null) {
            scheduler = new Timer("LauncherScheduler", true);
        }
        return scheduler;
    }
}
