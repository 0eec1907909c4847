package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.drag.DragLayer;
import com.evrotia.go.mini.launcher.shortcut.AddAppsActivity;
import com.evrotia.go.mini.launcher.shortcut.AppsReturnBean;
import com.evrotia.go.mini.launcher.wallpaper.WallPaperManageActivity;
import com.evrotia.go.mini.widget.appwidget.googlesearchwidget.SearchWidgetProvider;
import com.evrotia.go.mini.widget.gowidget.GoWidgetUris;
import com.evrotia.go.mini.widget.gowidget.GoWidgetsTest;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddItemsTest {

    /** The app's search widget, installed. */
    static void installSearchWidget() {
        Homes.installWidgetProvider(RuntimeEnvironment.getApplication(), SearchWidgetProvider.class, "Search",
                294, 40, AppWidgetProviderInfo.RESIZE_HORIZONTAL, R.layout.search_widget);
    }

    @Test
    public void emptyCellMenuAddsMiniShortcutAtTheCell() throws Exception {
        Launcher launcher = Homes.start();
        Homes.addMenu(launcher, 1, 1, R.id.new_shortcut_wall_papers_parent);
        assertEquals(WallPaperManageActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        Homes.addMenu(launcher, 1, 2, R.id.new_shortcut_mini_action_parent);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_shortcut_mini_settings_parent).performClick();
        View placed = launcher.getWorkspace().getCurrentLayout().getChildAt(1, 2);
        assertEquals(launcher.getString(R.string.shortcut_mini_settings), ((TextView) placed).getText().toString());
        Homes.awaitRows(FavoritesContract.notifyUri, "intent like 'minishortcut:%settings%' and cellX=1 and cellY=2", 1);
    }

    @Test
    public void chosenAppsLandOnThePageFromTheTappedCell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName mail = TestApps.install(app, "com.example.mail", "Mail");
        Launcher launcher = Homes.start();
        Homes.addMenu(launcher, 2, 3, R.id.new_shortcut_apps_parent);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AddAppsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The add-apps screen may check as many apps as there are free cells.
        int cells = LauncherModel.getCellCountX() * LauncherModel.getCellCountY();
        assertEquals(cells - launcher.getWorkspace().getCurrentLayout().getChildren().getChildCount(),
                started.intent.getIntExtra("key_folderinfo_CONTAINER", -1));
        AppsReturnBean chosen = new AppsReturnBean();
        chosen.setComponentName(mail);
        ArrayList<AppsReturnBean> result = new ArrayList<>();
        result.add(chosen);
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_folder_edit_content", result));
        View placed = launcher.getWorkspace().getCurrentLayout().getChildAt(2, 3);
        assertEquals("Mail", ((TextView) placed).getText().toString());
        Homes.awaitRows(FavoritesContract.notifyUri, "intent like '%com.example.mail%' and cellX=2 and cellY=3", 1);
    }

    @Test
    public void appWidgetFromPickerIsPlacedStoredAndResizedWithItsFrame() throws Exception {
        installSearchWidget();
        Launcher launcher = Homes.start();
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        Homes.addMenu(launcher, 0, 1, R.id.new_shortcut_widget_parent);
        Homes.pickWidget(launcher.getPackageName(), "Search");
        Homes.awaitRows(FavoritesContract.notifyUri, "appWidgetId=7 and cellX=0 and cellY=1 and spanX=4", 1);
        DragLayer dragLayer = launcher.getDragLayer();
        // The placed widget is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The frame shown on adding goes at a touch away from its handles; dropped on a page, the
        // widget shows it again.
        Homes.touch(dragLayer, MotionEvent.ACTION_DOWN, 5, 5);
        CellLayout layout = launcher.getWorkspace().getCurrentLayout();
        View widget = layout.getChildAt(0, 1);
        int[] from = cellCentre(launcher, layout, 0, 1);
        int[] to = cellCentre(launcher, layout, 0, 2);
        Homes.touch(dragLayer, MotionEvent.ACTION_DOWN, from[0], from[1]);
        widget.performLongClick();
        // The dragged picture is laid out before it moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Homes.touch(dragLayer, MotionEvent.ACTION_MOVE, to[0], to[1]);
        Homes.touch(dragLayer, MotionEvent.ACTION_UP, to[0], to[1]);
        shadowOf(Looper.getMainLooper()).idle();
        AppWidgetResizeFrame frame = null;
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof AppWidgetResizeFrame) {
                frame = (AppWidgetResizeFrame) dragLayer.getChildAt(i);
            }
        }
        // The right handle is dragged in by one cell.
        int[] at = new int[2];
        widget.getLocationInWindow(at);
        int[] own = new int[2];
        frame.getLocationInWindow(own);
        float x = at[0] - own[0] + widget.getWidth();
        float y = at[1] - own[1] + widget.getHeight() / 2f;
        Homes.touch(frame, MotionEvent.ACTION_DOWN, x, y);
        Homes.touch(frame, MotionEvent.ACTION_MOVE, x - layout.getCellWidth(), y);
        Homes.touch(frame, MotionEvent.ACTION_UP, x - layout.getCellWidth(), y);
        assertTrue(layout.isOccupied(2, 2));
        assertFalse(layout.isOccupied(3, 2) || layout.isOccupied(0, 1));
        Homes.awaitRows(FavoritesContract.notifyUri, "appWidgetId=7 and cellX=0 and cellY=2 and spanX=3", 1);
    }

    private static int[] cellCentre(Launcher launcher, CellLayout layout, int cellX, int cellY) {
        int[] xy = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(layout, xy);
        int[] cell = new int[2];
        layout.cellToPoint(cellX, cellY, cell);
        return new int[] {xy[0] + cell[0] + layout.getCellWidth() / 2, xy[1] + cell[1] + layout.getCellHeight() / 2};
    }

    @Test
    public void goWidgetWithConfigIsPlacedWhenItsConfigFinishesAfterLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoWidgetsTest.installNoteWidget(app);
        Launcher launcher = Homes.start();
        Homes.addMenu(launcher, 1, 1, R.id.new_shortcut_widget_parent);
        Homes.pickWidget(GoWidgetsTest.NOTES, "Notes-Big");
        Intent config = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GoWidgetsTest.NOTES + ".ConfigActivity", config.getComponent().getClassName());
        // The config screen finishes while the launcher binds its items again.
        launcher.startBinding();
        app.sendBroadcast(new Intent("com.gau.gowidget_action_config_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout layout = launcher.getWorkspace().getCurrentLayout();
        assertFalse(layout.isOccupied(1, 1));
        launcher.finishBindingItems();
        assertEquals("Big", ((TextView) layout.getChildAt(2, 2)).getText().toString());
        Homes.awaitRows(GoWidgetUris.uri, "layout='note_big' and package='" + GoWidgetsTest.NOTES + "'", 1);
        Homes.awaitRows(FavoritesContract.notifyUri, "itemType=5 and cellX=1 and cellY=1 and spanX=2 and spanY=2", 1);
    }
}
