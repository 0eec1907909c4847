package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The drawer on a running Launcher: apps installed, the Launcher started by its HOME intent, an
 * app widget provider and a shortcut activity offered, and the drawer opened by the all-apps
 * button.
 */
final class Drawers {
    private Drawers() {
    }

    static ActivityController<Launcher> start(String... labels) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        for (String label : labels) {
            TestApps.install(app, "com.example." + label.toLowerCase(), label);
        }
        ActivityController<Launcher> controller =
                Robolectric.buildActivity(Launcher.class, TestApps.homeIntent()).setup().visible();
        Launcher launcher = controller.get();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.label = "Weather";
        provider.minWidth = 200;
        provider.minHeight = 100;
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(provider);
        ComponentName shortcut = new ComponentName("com.example.contacts", "com.example.contacts.Direct");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shortcut).nonLocalizedLabel = "Direct dial";
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shortcut,
                new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        Waits.until(() -> launcher.isAllAppsLoaded());
        idle(600);
        Waits.until(() -> launcher.appsViewPage.getWidgetItems().size() >= 3);
        return controller;
    }

    /** Taps the all-apps button and lets the drawer's fade run. */
    static void toggle(Launcher launcher) {
        launcher.findViewById(R.id.all_apps_button).performClick();
        idle(1000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the entry with that text in the drop-down menu shown last. */
    static void pick(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) menu.getContentView().findViewById(R.id.menuListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.menuItemText)).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle(1000);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** The widget names on a widget page, each with whether its preview shows. */
    static ArrayList<String> widgets(AppsCustomizePagedView drawer, int page) {
        ArrayList<String> widgets = new ArrayList<String>();
        ViewGroup grid = (ViewGroup) drawer.getPageAt(page);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View widget = grid.getChildAt(i);
            boolean shown = ((ImageView) widget.findViewById(R.id.widget_preview)).getDrawable() != null;
            widgets.add(((TextView) widget.findViewById(R.id.widget_name)).getText() + (shown ? "" : " (no preview)"));
        }
        return widgets;
    }

    /** The labels of the apps and folders on a drawer page, in their order. */
    static ArrayList<String> labels(AppsCustomizePagedView drawer, int page) {
        ArrayList<String> labels = new ArrayList<String>();
        ViewGroup cells = ((PagedViewCellLayout) drawer.getPageAt(page)).getChildrenContainer();
        for (int i = 0; i < cells.getChildCount(); i++) {
            View child = cells.getChildAt(i);
            TextView label = child instanceof TextView ? (TextView) child
                    : (TextView) child.findViewById(R.id.folder_title);
            labels.add(label.getText().toString());
        }
        return labels;
    }
}
