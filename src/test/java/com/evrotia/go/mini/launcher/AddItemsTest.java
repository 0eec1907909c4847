package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.shortcut.AddAppsActivity;
import com.evrotia.go.mini.launcher.shortcut.AppsReturnBean;
import com.evrotia.go.mini.launcher.wallpaper.WallPaperManageActivity;
import com.evrotia.go.mini.widget.appwidget.googlesearchwidget.SearchWidgetProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddItemsTest {

    /** The app's search widget as an installed provider, the launcher allowed to bind it. */
    static AppWidgetProviderInfo installSearchWidget(Context context) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, SearchWidgetProvider.class);
        info.label = "Search";
        info.minWidth = 294;
        info.minHeight = 40;
        info.resizeMode = AppWidgetProviderInfo.RESIZE_HORIZONTAL;
        info.initialLayout = R.layout.search_widget;
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(context)).setAllowedToBindAppWidgets(true);
        return info;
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
    public void appWidgetFromPickerIsBoundPlacedAndStored() throws Exception {
        installSearchWidget(RuntimeEnvironment.getApplication());
        Launcher launcher = Homes.start();
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        Homes.addMenu(launcher, 0, 1, R.id.new_shortcut_widget_parent);
        Homes.pickWidget(launcher.getPackageName(), "Search");
        CellLayout layout = launcher.getWorkspace().getCurrentLayout();
        assertTrue(layout.isOccupied(0, 1) && layout.isOccupied(3, 1));
        Homes.awaitRows(FavoritesContract.notifyUri, "appWidgetId=7 and cellX=0 and cellY=1 and spanX=4", 1);
    }
}
