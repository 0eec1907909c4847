package com.evrotia.go.mini.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.IconCache;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.LauncherProvider;
import com.evrotia.go.mini.launcher.scheduler.SchedulerManager;
import com.evrotia.go.mini.launcher.screenedit.LauncherHost;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.DimensUtils;
import com.evrotia.go.mini.widget.gowidget.ScreenUtils;

import java.lang.ref.WeakReference;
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
        DimensUtils.density = getResources().getDisplayMetrics().density;
        dataNotifier = new DataNotifier(this);
        // What the home screen keeps once a process starts anew with the application.
        Launcher.loadedSpec = null;
        Launcher.folders.clear();
        Launcher.pendingEvents.clear();
        createModel();
    }

    /**
     * The process ends (emulated environments only): the loader stops waiting for a launcher
     * that is gone, the drawer's pooled views go with this context, and so do the scheduled
     * tasks (the launcher's update check).
     */
    @Override
    public void onTerminate() {
        model.stopLoader();
        ViewRecyclePool.releaseInstance();
        SchedulerManager.shutdown();
        super.onTerminate();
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

    public static boolean isTablet() {
        return ScreenUtils.isPad(instance);
    }

    /**
     * Icons are made one density step larger on large screens.
     */
    public static boolean isLargeIconMode() {
        return isLargeScreen();
    }

    // ---- App drawer ----

    /**
     * The drawer's large-screen behaviour: a touch in it keeps it shown.
     */
    public static boolean isFeatureEnabled() {
        return isLargeScreen();
    }

    /**
     * The home screen's pages are being edited (the screen layout shows).
     */
    public static boolean isEditMode() {
        Launcher launcher = instance != null ? instance.getLauncher() : null;
        return launcher != null && launcher.isViewShowing(R.id.screenlayout);
    }

    // ---- Data layer: model, icon cache, provider, notifications ----

    LauncherModel model;
    private IconCache iconCache;
    private LauncherProvider launcherProvider;
    private Handler mainThreadPoster;
    private DataNotifier dataNotifier;

    /**
     * Creates the icon cache and the model on the main thread, registers the model for package,
     * locale, configuration, search and theme broadcasts, and reloads it when the favorites
     * change.
     */
    private void createModel() {
        iconCache = new IconCache(this);
        model = new LauncherModel(this, iconCache);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(model, filter);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("android.search.action.GLOBAL_SEARCH_ACTIVITY_CHANGED");
        filter.addAction("android.search.action.SEARCHABLES_CHANGED");
        filter.addAction("com.evrotia.go.mini.launcher.apply.theme");
        registerReceiver(model, filter);

        getContentResolver().registerContentObserver(FavoritesContract.notifyUri, true,
                new ApplicationObserver(this, mainThreadPoster));
    }

    public LauncherModel getModel() {
        return model;
    }

    public LauncherModel getDataModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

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

    // ---- The running home screen ----

    private WeakReference<Launcher> launcher = new WeakReference<Launcher>(null);

    public void setLauncher(Launcher launcher) {
        this.launcher = new WeakReference<Launcher>(launcher);
    }

    public Launcher getLauncher() {
        return launcher.get();
    }

    /**
     * The running home screen as the screen editor sees it (its drag layer).
     */
    public LauncherHost getLauncherProxy() {
        return launcher.get();
    }

    /**
     * The home screen is told when the settings have been read.
     */
    public SettingListener getSettingListener() {
        return launcher.get();
    }
}
