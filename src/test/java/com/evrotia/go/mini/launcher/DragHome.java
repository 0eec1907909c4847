package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.drag.DragLayer;
import com.evrotia.go.mini.launcher.drag.DragView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * The home screen of a first run (the default workspace's apps installed: page 2 holds Contacts,
 * Browser, Camera and a folder in its last row, the theme shortcut at 0,0), driven by touches on
 * its drag layer as a finger would. Timers of the drag run on the wall
 * clock, so waits let both clocks go by.
 */
public final class DragHome {
    public final Launcher launcher;
    public final DragLayer dragLayer;
    private long downTime;
    private int lastX;
    private int lastY;

    /**
     * The rows are stored after the first run's own, before the launcher starts (items placed
     * earlier).
     */
    public DragHome(ContentValues... rows) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestApps.installDefaultWorkspaceApps(app);
        Homes.firstRun();
        for (ContentValues row : rows) {
            app.getContentResolver().insert(FavoritesContract.uri, row);
        }
        launcher = Home.launch();
        dragLayer = launcher.getDragLayer();
    }

    /** A favorites row of the item type at the cell and span of a desktop page. */
    public static ContentValues row(long id, int itemType, int screen, int cellX, int cellY,
            int spanX, int spanY) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("itemType", itemType);
        row.put("container", -100);
        row.put("screen", screen);
        row.put("cellX", cellX);
        row.put("cellY", cellY);
        row.put("spanX", spanX);
        row.put("spanY", spanY);
        return row;
    }

    public CellLayout page() {
        return launcher.workspace.getCurrentLayout();
    }

    /** The item view of the current page at the cell. */
    public View item(int cellX, int cellY) {
        return page().getChildAt(cellX, cellY);
    }

    /** Where the cell's centre lies in the drag layer. */
    public int[] cellCenter(CellLayout layout, int cellX, int cellY) {
        int[] xy = new int[2];
        dragLayer.getLocationInDragLayer(layout, xy);
        int[] cell = new int[2];
        layout.cellToPoint(cellX, cellY, cell);
        return new int[] {xy[0] + cell[0] + layout.getCellWidth() / 2,
                xy[1] + cell[1] + layout.getCellHeight() / 2};
    }

    public int[] center(View v) {
        int[] xy = new int[2];
        dragLayer.getLocationInDragLayer(v, xy);
        return new int[] {xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2};
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
            Touches.enterTouchMode(launcher);
        }
        // The window gets the touch; the drag layer's point lies where the layer is in it.
        int[] window = new int[2];
        dragLayer.getLocationInWindow(window);
        MotionEvent ev = MotionEvent.obtain(downTime, now, action, x + window[0], y + window[1], 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        lastX = x;
        lastY = y;
    }

    public void tap(int[] at) {
        tap(at[0], at[1]);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Finger down on the view and held until the long press fires. */
    public void longPress(View v) {
        int[] c = center(v);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        waitFor(700);
    }

    /** Long press on the item of the current page at the cell; returns its view. */
    public View longPress(int cellX, int cellY) {
        View v = item(cellX, cellY);
        longPress(v);
        return v;
    }

    /** The held finger slides to the point in a few steps. */
    public void moveTo(int[] to) {
        int x = lastX;
        int y = lastY;
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, x + (to[0] - x) * i / 5, y + (to[1] - y) * i / 5);
            waitFor(16);
        }
    }

    public void release() {
        touch(MotionEvent.ACTION_UP, lastX, lastY);
        waitFor(500);
    }

    /**
     * Lets the time go by on the wall clock and the main looper's clock, drawing the window each
     * frame (scrolling pages move as they draw).
     */
    public void waitFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View root = launcher.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
            root.draw(canvas);
        }
    }

    /** The picture that follows the finger, or null when none shows. */
    public DragView dragView() {
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof DragView) {
                return (DragView) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /** The cell over which the layout draws the picture (the drop outline), or null. */
    public int[] cellDrawnWith(CellLayout layout, Bitmap picture) {
        int[][] found = new int[1][];
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint paint) {
                if (b == picture) {
                    found[0] = layout.pointToCell(dst.centerX(), dst.centerY());
                }
            }
        };
        layout.draw(canvas);
        return found[0];
    }

    /** The drawer opened by its button, turned to the page that shows the app's icon. */
    public View drawerIcon(String label) {
        tap(center(launcher.findViewById(R.id.all_apps_button)));
        waitFor(1000);
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        for (int page = 0; page < drawer.getPageCount(); page++) {
            View found = find(drawer.getPageAt(page), label);
            if (found != null) {
                drawer.setCurrentPage(page);
                waitFor(300);
                return found;
            }
        }
        throw new AssertionError("no drawer icon " + label);
    }

    private static View find(View v, String label) {
        if (v instanceof PagedViewIcon && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The entries of the open popup menu by their labels. */
    public Map<String, View> menuEntries() {
        Map<String, View> entries = new LinkedHashMap<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            collectEntries(popup.getContentView(), entries);
        }
        return entries;
    }

    private static void collectEntries(View v, Map<String, View> entries) {
        if (v instanceof TextView && v.hasOnClickListeners()) {
            entries.put(((TextView) v).getText().toString(), v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectEntries(((ViewGroup) v).getChildAt(i), entries);
            }
        }
    }

    /** The stored row of the item: container, screen, cellX, cellY; null once deleted. */
    public long[] stored(ItemInfo item) {
        try (Cursor c = launcher.getContentResolver().query(FavoritesContract.notifyUri,
                new String[] {"container", "screen", "cellX", "cellY"}, "_id=?",
                new String[] {String.valueOf(item.id)}, null)) {
            return c.moveToFirst() ? new long[] {c.getLong(0), c.getLong(1), c.getLong(2), c.getLong(3)}
                    : null;
        }
    }
}
