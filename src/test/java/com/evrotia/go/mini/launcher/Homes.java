package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.shortcut.PackageEntry;
import com.evrotia.go.mini.launcher.shortcut.WidgetDialog;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen on a first run, and what a user does on it, for the tests. */
public final class Homes {
    private Homes() {
    }

    private static Launcher last;

    /**
     * The Launcher started by its HOME intent on a first run, its items bound and widgets listed.
     * The loader of an earlier test's launcher is stopped first: the loader thread outlives a
     * test, and a loader left waiting for a binding that the test's end cut off would hold it.
     */
    public static Launcher start() throws InterruptedException {
        if (last != null) {
            last.getModel().stopLoader();
            last = null;
        }
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric finds no icon for the app's own package by name (a device does).
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
        TestApps.firstRun(app);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, TestApps.homeIntent()).setup().visible().get();
        last = launcher;
        Waits.until(() -> !launcher.isLoading());
        // The drawer lists the widgets half a second after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until(() -> !launcher.getWidgetLoader().getWidgetItems().isEmpty());
        return launcher;
    }

    /** A tap (down and up) in the middle of the cell of the current page. */
    public static void tapCell(Launcher launcher, int cellX, int cellY) {
        CellLayout layout = launcher.getWorkspace().getCurrentLayout();
        int[] xy = new int[2];
        layout.cellToPoint(cellX, cellY, xy);
        float x = xy[0] + layout.getCellWidth() / 2f;
        float y = xy[1] + layout.getCellHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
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
