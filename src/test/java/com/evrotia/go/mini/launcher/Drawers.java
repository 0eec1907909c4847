package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.folder.FolderEditReturnBean;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * The drawer on a running Launcher: apps installed, the Launcher started by its HOME intent, an
 * app widget provider and a shortcut activity offered; the all-apps button opens and closes it.
 */
public final class Drawers {
    private Drawers() {
    }

    static Launcher start(String... labels) throws InterruptedException {
        Homes.firstRun();
        return launch(labels);
    }

    /** As start, on the database as it stands (a first run made by the test). */
    static Launcher launch(String... labels) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        for (String label : labels) {
            TestApps.install(app, "com.example." + label.toLowerCase(), label);
        }
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.label = "Weather";
        provider.minWidth = 200;
        provider.minHeight = 100;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        Homes.installShortcutMaker(app);
        // Offered before the start: the drawer lists the widgets once, half a second after it.
        Launcher launcher = Homes.launch();
        Touches.tap(launcher, launcher.findViewById(R.id.workspace_cling));
        Waits.idle(600);
        Waits.until(() -> launcher.appsViewPage.getWidgetItems().size() >= 3);
        return launcher;
    }

    /** Taps the all-apps button and lets the drawer's fade run. */
    public static void toggle(Launcher launcher) {
        launcher.findViewById(R.id.all_apps_button).performClick();
        Waits.idle(1000);
    }

    /** Presses the item long, as a finger does, then moves it to the point of the view and lets go. */
    static void longPressAndDrop(Launcher launcher, View item, View target, float fx, float fy) {
        Touches.longPressAndDrag(launcher, Touches.at(item, 0.5f, 0.5f), Touches.at(target, fx, fy));
        Waits.idle(1000);
    }

    /** Taps the entry with that text in the drop-down menu shown last. */
    static void pick(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) menu.getContentView().findViewById(R.id.menuListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.menuItemText)).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                Waits.idle(1000);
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

    public static View item(AppsCustomizePagedView drawer, int page, int index) {
        return ((PagedViewCellLayout) drawer.getPageAt(page)).getChildrenContainer().getChildAt(index);
    }

    /** The slot of the widget page in view that shows the widget or shortcut of that name. */
    static View widget(AppsCustomizePagedView drawer, String name) {
        ViewGroup grid = (ViewGroup) drawer.getPageAt(drawer.getCurrentPage());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View widget = grid.getChildAt(i);
            if (name.equals(((TextView) widget.findViewById(R.id.widget_name)).getText().toString())) {
                return widget;
            }
        }
        throw new AssertionError("no widget " + name);
    }

    /** The choice FolderEditActivity gives back: the apps of those labels. */
    static ArrayList<FolderEditReturnBean> chosen(String... labels) {
        ArrayList<FolderEditReturnBean> chosen = new ArrayList<FolderEditReturnBean>();
        for (String label : labels) {
            String pkg = "com.example." + label.toLowerCase();
            FolderEditReturnBean bean = new FolderEditReturnBean();
            bean.setComponent(new ComponentName(pkg, pkg + ".MainActivity"));
            bean.setSelected(true);
            chosen.add(bean);
        }
        return chosen;
    }

    /** The titles of the apps and folders on the workspace's current page, the types of the rest. */
    static ArrayList<String> onWorkspace(Launcher launcher) {
        ArrayList<String> titles = new ArrayList<String>();
        CellLayoutChildren children = launcher.workspace.getScreen(launcher.workspace.getCurrentPage()).getChildren();
        for (int i = 0; i < children.getChildCount(); i++) {
            Object tag = children.getChildAt(i).getTag();
            titles.add(tag instanceof ShortcutInfo ? String.valueOf(((ShortcutInfo) tag).title)
                    : tag instanceof FolderInfo ? String.valueOf(((FolderInfo) tag).title)
                    : tag.getClass().getSimpleName());
        }
        return titles;
    }

    /** The rows of the launcher's favorites table: their titles, or "type n" where none. */
    static ArrayList<String> stored(Context context) {
        ArrayList<String> titles = new ArrayList<String>();
        try (Cursor c = context.getContentResolver().query(FavoritesContract.uri,
                new String[] {"title", "itemType"}, null, null, null)) {
            while (c.moveToNext()) {
                titles.add(c.isNull(0) ? "type " + c.getInt(1) : c.getString(0));
            }
        }
        return titles;
    }

    /** The labels of the apps and folders on a drawer page, in their order. */
    public static ArrayList<String> labels(AppsCustomizePagedView drawer, int page) {
        ArrayList<String> labels = new ArrayList<String>();
        ViewGroup cells = ((PagedViewCellLayout) drawer.getPageAt(page)).getChildrenContainer();
        for (int i = 0; i < cells.getChildCount(); i++) {
            labels.add(HomeIcons.label(cells.getChildAt(i)));
        }
        return labels;
    }
}
