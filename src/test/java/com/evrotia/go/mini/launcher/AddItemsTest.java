/*
 * Tests of adding items to the home screen through the empty-cell add menu: mini shortcuts, apps
 * chosen in the add-apps screen, an app widget from the picker and a GO widget that has a config
 * screen. Each test opens the menu for a cell, acts on the dialog or the started activity, then
 * checks the view in that cell of the current page and waits for the matching favorites row.
 * Widget tests register a provider before the launcher starts so the picker can list it. The app
 * widget test fixes the id the host allocates, so the stored row can be found by that id.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowToast;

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
        // The wallpaper entry places nothing and only starts the wallpaper screen, so the started
        // activity is all that is checked.
        Homes.addMenu(launcher, 1, 1, R.id.new_shortcut_wall_papers_parent);
        assertEquals(WallPaperManageActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // entries, titles and kinds are parallel arrays read at x - 1, so column 1 gets the
        // settings shortcut, column 2 the theme one and column 3 the all-apps one, all on row 2.
        int[] entries = {R.id.new_shortcut_mini_settings_parent, R.id.new_shortcut_theme_manager_parent,
                R.id.new_shortcut_app_drawer_parent};
        int[] titles = {R.string.shortcut_mini_settings, R.string.manage_theme_title_icon_lable,
                R.string.shortcut_mini_allapps};
        String[] kinds = {"settings", "theme", "allapps"};
        for (int x = 1; x <= 3; x++) {
            Homes.addMenu(launcher, x, 2, R.id.new_shortcut_mini_action_parent);
            ShadowDialog.getLatestDialog().findViewById(entries[x - 1]).performClick();
            View placed = launcher.getWorkspace().getCurrentLayout().getChildAt(x, 2);
            assertEquals(launcher.getString(titles[x - 1]), ((TextView) placed).getText().toString());
            // The stored intent starts with minishortcut:, then the kind, then #, so the pattern
            // ties each kind to its own cell and expects one such row.
            Homes.awaitRows(FavoritesContract.notifyUri,
                    "intent like 'minishortcut:%" + kinds[x - 1] + "#%' and cellX=" + x + " and cellY=2", 1);
        }
    }

    /** A cell that the page shows an item in, before the item's row is stored, is not used twice. */
    @Test
    public void miniShortcutIsRefusedOnACellThatThePageShowsTaken() throws Exception {
        Launcher launcher = Homes.start();
        Homes.addMenu(launcher, 1, 2, R.id.new_shortcut_mini_action_parent);
        Dialog actions = ShadowDialog.getLatestDialog();
        Workspace workspace = launcher.getWorkspace();
        TextView shown = new TextView(launcher);
        // The view is put straight into cell (1,2) of the current page, so the layout shows the
        // cell taken while no favorites row for it exists yet.
        workspace.addInScreen(shown, -100L, workspace.getCurrentPage(), 1, 2, 1, 1);
        actions.findViewById(R.id.new_shortcut_mini_settings_parent).performClick();
        assertEquals(launcher.getString(R.string.new_shortcut_fail_msg), ShadowToast.getTextOfLatestToast());
        assertSame(shown, workspace.getCurrentLayout().getChildAt(1, 2));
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
        // Free cells are the grid's cells minus the children already on the page; a 16-cell page
        // with 3 items would pass 13. The count travels under the container key of the intent.
        assertEquals(cells - launcher.getWorkspace().getCurrentLayout().getChildren().getChildCount(),
                started.intent.getIntExtra("key_folderinfo_CONTAINER", -1));
        AppsReturnBean chosen = new AppsReturnBean();
        chosen.setComponentName(mail);
        ArrayList<AppsReturnBean> result = new ArrayList<>();
        result.add(chosen);
        // Delivers the result as if the add-apps screen returned OK with Mail checked; Mail must
        // then land at the tapped cell (2,3).
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_folder_edit_content", result));
        View placed = launcher.getWorkspace().getCurrentLayout().getChildAt(2, 3);
        assertEquals("Mail", ((TextView) placed).getText().toString());
        Homes.awaitRows(FavoritesContract.notifyUri, "intent like '%com.example.mail%' and cellX=2 and cellY=3", 1);
    }

    @Test
    public void appWidgetFromPickerIsPlacedStoredAndResizedWithItsFrame() throws Exception {
        installSearchWidget();
        Launcher launcher = Home.start();
        // Every widget id the host allocates from here is 7, which the row queries below select
        // on.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        Homes.addMenu(launcher, 0, 1, R.id.new_shortcut_widget_parent);
        Homes.pickWidget(launcher.getPackageName(), "Search");
        // The picked widget's row starts at the tapped cell (0,1) and spans 4 columns.
        Homes.awaitRows(FavoritesContract.notifyUri, "appWidgetId=7 and cellX=0 and cellY=1 and spanX=4", 1);
        // The placed widget is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The frame shown on adding goes at a touch away from its handles; dropped on a page, the
        // widget shows it again.
        Touches.tap(launcher, new float[] {5, 5});
        CellLayout layout = launcher.getWorkspace().getCurrentLayout();
        View widget = layout.getChildAt(0, 1);
        float[] from = Touches.at(widget, 0.5f, 0.5f);
        // The drag starts at the widget's middle and ends one cell height lower, so the widget
        // moves from row 1 to row 2.
        Touches.longPressAndDrag(launcher, from, new float[] {from[0], from[1] + layout.getCellHeight()});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppWidgetResizeFrame frame = null;
        DragLayer dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            // The resize frame is searched among the drag layer's children; if several match, the
            // last one is kept.
            if (dragLayer.getChildAt(i) instanceof AppWidgetResizeFrame) {
                frame = (AppWidgetResizeFrame) dragLayer.getChildAt(i);
            }
        }
        // The right handle is dragged in by one cell.
        float[] handle = Touches.at(widget, 1, 0.5f);
        float[] own = Touches.at(frame, 0, 0);
        // The frame takes touch points in its own coordinates, so the handle's point is shifted by
        // the frame's top-left corner.
        float x = handle[0] - own[0];
        float y = handle[1] - own[1];
        Homes.touch(frame, MotionEvent.ACTION_DOWN, x, y);
        // Moving the right handle left by one cell width shrinks the span from 4 columns to 3.
        Homes.touch(frame, MotionEvent.ACTION_MOVE, x - layout.getCellWidth(), y);
        Homes.touch(frame, MotionEvent.ACTION_UP, x - layout.getCellWidth(), y);
        // With the widget on row 2 over columns 0 to 2, cell (2,2) is taken, (3,2) is free after
        // the shrink and (0,1) is free after the move.
        assertTrue(layout.isOccupied(2, 2));
        assertFalse(layout.isOccupied(3, 2) || layout.isOccupied(0, 1));
        Homes.awaitRows(FavoritesContract.notifyUri, "appWidgetId=7 and cellX=0 and cellY=2 and spanX=3", 1);
    }

    @Test
    public void goWidgetWithConfigIsPlacedWhenItsConfigFinishesAfterLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoWidgetsTest.installNoteWidget(app);
        Launcher launcher = Homes.start();
        Homes.addMenu(launcher, 1, 1, R.id.new_shortcut_widget_parent);
        Homes.pickWidget(GoWidgetsTest.NOTES, "Notes-Big");
        // A widget with a config screen starts that screen before anything is placed.
        Intent config = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GoWidgetsTest.NOTES + ".ConfigActivity", config.getComponent().getClassName());
        // The config screen finishes while the launcher binds its items again.
        launcher.startBinding();
        app.sendBroadcast(new Intent("com.gau.gowidget_action_config_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout layout = launcher.getWorkspace().getCurrentLayout();
        assertFalse(layout.isOccupied(1, 1));
        launcher.finishBindingItems();
        // The 2 by 2 widget placed at (1,1) also covers (2,2), so that cell returns the same view.
        assertEquals("Big", ((TextView) layout.getChildAt(2, 2)).getText().toString());
        Homes.awaitRows(GoWidgetUris.uri, "layout='note_big' and package='" + GoWidgetsTest.NOTES + "'", 1);
        Homes.awaitRows(FavoritesContract.notifyUri, "itemType=5 and cellX=1 and cellY=1 and spanX=2 and spanY=2", 1);
    }
}
