package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ISearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.shortcut.PackageEntry;
import com.evrotia.go.mini.launcher.shortcut.WidgetDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;

/** The home screen on a first run, and what a user does on it, for the tests. */
public final class Homes {
    private Homes() {
    }

    /**
     * The Launcher started by its HOME intent on a first run, its items bound and widgets listed.
     */
    public static Launcher start() throws InterruptedException {
        firstRun();
        return launch();
    }

    /** A first run: the launcher's database is made anew. */
    public static void firstRun() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric finds no icon for the app's own package by name (a device does).
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
        TestApps.firstRun(app);
    }

    private static Launcher last;

    /**
     * The Launcher started by its HOME intent, in front, its items bound and widgets listed. The
     * loader of an earlier test's launcher is stopped first: the loader thread outlives a test,
     * and a loader left waiting for a binding that the test's end cut off would hold it.
     */
    public static Launcher launch() throws InterruptedException {
        return launchController().get();
    }

    /** As launch, with the controller that drives the launcher's life (stop, new intent, recreate). */
    public static ActivityController<Launcher> launchController() throws InterruptedException {
        if (last != null) {
            last.getModel().stopLoader();
        }
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, TestApps.homeIntent())
                .setup().visible().windowFocusChanged(true);
        Launcher launcher = controller.get();
        last = launcher;
        Waits.until(() -> !launcher.isLoading() && launcher.isAllAppsLoaded());
        // The drawer lists the widgets half a second after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until(() -> !launcher.getWidgetLoader().getWidgetItems().isEmpty());
        // The loader ends its work (the drawer's apps come after the pages).
        for (int i = 0; i < 2; i++) {
            AtomicBoolean done = new AtomicBoolean();
            LauncherModel.runOnWorkerThread(() -> done.set(true));
            Waits.until(done::get);
        }
        return controller;
    }

    /**
     * Installs another app with the activity, its code and resources in target/test-NAME.apk,
     * which the build makes from src/test/packages/NAME.
     */
    public static ActivityInfo installPackage(Context context, ComponentName activity, String label, String name) {
        String pkg = activity.getPackageName();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ActivityInfo info = pm.addActivityIfNotPresent(activity);
        info.exported = true;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir =
                new File("target/test-" + name + ".apk").getAbsolutePath();
        pm.setApplicationIcon(pkg, new ColorDrawable());
        try {
            // Robolectric hands out another package's resources by name only from this map.
            ShadowPackageManager.resources.put(pkg, context.createPackageContext(pkg, 0).getResources());
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return info;
    }

    /** An installed app widget provider of this app, the launcher allowed to bind it. */
    public static void installWidgetProvider(Context context, Class<?> provider, String label,
            int minWidth, int minHeight, int resizeMode, int initialLayout) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, provider);
        info.label = label;
        info.minWidth = minWidth;
        info.minHeight = minHeight;
        info.resizeMode = resizeMode;
        info.initialLayout = initialLayout;
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(context)).setAllowedToBindAppWidgets(true);
    }

    /** A device's global search: the search service names its activity. */
    public static ComponentName installGlobalSearch() {
        final ComponentName global = new ComponentName("com.example.search", "com.example.search.GlobalSearch");
        ShadowServiceManager.addBinderService(Context.SEARCH_SERVICE, ISearchManager.class,
                new ISearchManager.Default() {
                    @Override
                    public ComponentName getGlobalSearchActivity() {
                        return global;
                    }
                });
        return global;
    }

    /** Makes the activity a sidebar plugin: it answers the plugin action and category. */
    public static void makePlugin(Context context, ComponentName activity) {
        IntentFilter filter = new IntentFilter("com.evrotia.go.mini.launcher.plugin.action");
        filter.addCategory("com.evrotia.go.mini.launcher.plugin.category");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** An app's shortcut maker: its activity "Direct dial" answers CREATE_SHORTCUT. */
    public static ComponentName installShortcutMaker(Context context) {
        ComponentName maker = new ComponentName("com.example.contacts", "com.example.contacts.Direct");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(maker).nonLocalizedLabel = "Direct dial";
        pm.addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        return maker;
    }

    /** Home pressed while the launcher is in front. */
    public static void pressHome(Launcher launcher) {
        launcher.onNewIntent(TestApps.homeIntent());
    }

    /** A tap in the middle of the cell of the current page. */
    public static void tapCell(Launcher launcher, int cellX, int cellY) {
        CellLayout layout = launcher.getWorkspace().getCurrentLayout();
        int[] xy = new int[2];
        layout.cellToPoint(cellX, cellY, xy);
        float x = xy[0] + layout.getCellWidth() / 2f;
        float y = xy[1] + layout.getCellHeight() / 2f;
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        touch(layout, MotionEvent.ACTION_UP, x, y);
    }

    /** A touch event of the action at the point, given to the view. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the empty cell and picks the entry of its add menu. */
    public static void addMenu(Launcher launcher, int cellX, int cellY, int entryId) {
        tapCell(launcher, cellX, cellY);
        ShadowDialog.getLatestDialog().findViewById(entryId).performClick();
    }

    /**
     * Clicks the row of the open widget picker titled so; a package's row first opens that
     * package's own list.
     */
    public static void pickWidget(String packageName, String title) {
        for (int round = 0; round < 2; round++) {
            WidgetDialog dialog = (WidgetDialog) ShadowDialog.getLatestDialog();
            for (int i = 0; i < dialog.adapter.getCount(); i++) {
                View row = dialog.adapter.getView(i, null, dialog.listView);
                View parent = row.findViewById(R.id.new_shortcuts_parent);
                TextView text = (TextView) row.findViewById(R.id.new_shortcuts_txt_title);
                Object tag = parent.getTag();
                if (tag instanceof PackageEntry ? ((PackageEntry) tag).packageName.equals(packageName)
                        : title.contentEquals(text.getText())) {
                    parent.performClick();
                    break;
                }
            }
            if (ShadowDialog.getLatestDialog() == dialog) {
                return;
            }
        }
    }

    /** Waits until the rows the query selects are there (stores run on the loader thread). */
    public static void awaitRows(Uri uri, String selection, int count) throws InterruptedException {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
                selection, null, null)) {
            Waits.until(() -> c.requery() && c.getCount() == count);
        }
    }
}
