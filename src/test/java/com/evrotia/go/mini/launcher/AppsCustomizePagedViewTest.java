/*
 * Tests of the app drawer's paged view on a 360 by 640 dp xhdpi screen, which is 720 by 1280
 * pixels. They cover opening and closing the drawer over the workspace, the sort order and hidden
 * apps, and paging by swipes into the widgets tab. They also cover launching and dragging items
 * onto the workspace, following package adds, changes and removals, and rebuilding the pages for a
 * new grid. Package changes and setting writes reach the drawer later, so tests wait on a
 * condition before comparing exact lists.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.hide.app.AppHideUris;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsCustomizePagedViewTest {

    @Test
    public void allAppsButtonOpensTheDrawerWithTheAppsByNameLeavingOutHiddenOnesAndClosesIt() throws Exception {
        Homes.firstRun();
        // A row in the hide table marks Notes hidden before the drawer loads, so page 0 lists only
        // the other three apps.
        ContentValues hidden = new ContentValues();
        hidden.put("_id", 1000L);
        hidden.put("packageName", "com.example.notes");
        hidden.put("className", "com.example.notes.MainActivity");
        hidden.put("isHide", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(AppHideUris.silentUri, hidden);
        Launcher launcher = Drawers.launch("Mail", "Notes", "Camera", "Music");
        Drawers.toggle(launcher);
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        assertEquals(View.VISIBLE, launcher.appsTabHost.getVisibility());
        assertEquals(View.INVISIBLE, launcher.workspace.getVisibility());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.qsb_bar).getVisibility());
        // Labels are sorted by name, so Camera, Mail, Music is the expected order whatever order
        // the apps were installed in.
        assertEquals(Arrays.asList("Camera", "Mail", "Music"), Drawers.labels(drawer, 0));

        Drawers.toggle(launcher);
        assertEquals(View.GONE, launcher.appsTabHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.workspace.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.qsb_bar).getVisibility());
    }

    @Test
    public void swipesGoPageByPageThroughTheScrollEffectAndReachTheWidgetsTab() throws Exception {
        // Names run App00 to App20, 21 in all; with 20 apps on the first page, one is left for
        // page 1.
        String[] names = new String[21];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.format("App%02d", i);
        }
        Launcher launcher = Drawers.start(names);
        Drawers.toggle(launcher);
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        assertEquals(20, Drawers.labels(drawer, 0).size());
        swipeLeft(drawer, () -> assertTrue(drawer.getPageAt(0).getScaleX() < 1f));
        assertEquals(1, drawer.getCurrentPage());
        assertEquals(Arrays.asList("App20"), Drawers.labels(drawer, 1));
        assertEquals(1f, drawer.getPageAt(0).getScaleX(), 0f);
        assertEquals("APPS", launcher.appsTabHost.getCurrentTabTag());
        // The page after the last apps page is the first widgets page, and the tab host follows it
        // to WIDGETS.
        swipeLeft(drawer, () -> { });
        assertEquals(2, drawer.getCurrentPage());
        assertEquals("WIDGETS", launcher.appsTabHost.getCurrentTabTag());
    }

    /** A widget without a label is listed with the others. */
    @Test
    public void aWidgetWithoutALabelIsListed() throws Exception {
        // The provider is given no label, only a component and a minimum size.
        AppWidgetProviderInfo unnamed = new AppWidgetProviderInfo();
        unnamed.provider = new ComponentName("com.example.unnamed", "com.example.unnamed.Widget");
        unnamed.minWidth = 100;
        unnamed.minHeight = 100;
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(unnamed);
        Launcher launcher = Drawers.start();
        assertTrue(launcher.appsViewPage.getWidgetItems().contains(unnamed));
    }

    /** A finger moves right to left over the drawer; mid-way the pages are drawn and checked. */
    private static void swipeLeft(AppsCustomizePagedView drawer, Runnable midway) {
        // The canvas is 720 pixels wide to match the screen, so every page drawn midway and while
        // settling is laid out at full width.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1184, Bitmap.Config.ARGB_8888));
        long down = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 600, 500, 0));
        // Ten moves of 40 pixels every 10 ms carry the finger from 600 to 200, 400 pixels in all,
        // which is more than half the page width.
        for (int x = 560; x >= 200; x -= 40) {
            Waits.idle(10);
            drawer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 500, 0));
        }
        drawer.draw(canvas);
        midway.run();
        drawer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 500, 0));
        // After the finger lifts, each 16 ms step advances the scroll and draws it; at most 100
        // steps are taken, then a second of idling lets the page settle.
        for (int i = 0; i < 100 && drawer.isScrolling(); i++) {
            Waits.idle(16);
            drawer.computeScroll();
            drawer.draw(canvas);
        }
        Waits.idle(1000);
    }

    @Test
    public void tapLaunchesAnAppAndLongPressDragsItOntoTheWorkspaceWhereItIsStored() throws Exception {
        Launcher launcher = Drawers.start("Mail", "Camera");
        Drawers.toggle(launcher);
        View camera = Drawers.item(launcher.appsViewPage, 0, 0);
        Touches.tap(launcher, camera);
        Waits.idle(100);
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.MainActivity"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        Drawers.longPressAndDrop(launcher, camera, launcher.workspace, 0.5f, 0.5f);
        assertEquals(View.GONE, launcher.appsTabHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.workspace.getVisibility());
        assertTrue(Drawers.onWorkspace(launcher).contains("Camera"));
        // The row is written later than the view is shown, so the stored labels are polled.
        Waits.until(() -> Drawers.stored(launcher).contains("Camera"));
    }

    @Test
    public void longPressDragsAFolderAndWidgetAndShortcutPreviewsOntoTheWorkspace() throws Exception {
        Launcher launcher = Drawers.start("Mail", "Camera", "Music");
        launcher.applyFolderEdit(-1L, Drawers.chosen("Camera", "Mail"));
        Drawers.toggle(launcher);
        Drawers.longPressAndDrop(launcher, Drawers.item(launcher.appsViewPage, 0, 0), launcher.workspace, 0.2f, 0.3f);
        for (String preview : new String[] {"Weather", "Clock-Digital", "Direct dial"}) {
            // A drop closes the drawer, so each preview needs the drawer reopened and the widgets
            // tab chosen again.
            Drawers.toggle(launcher);
            launcher.appsTabHost.getTabWidget().getChildTabViewAt(1).performClick();
            Waits.idle(1000);
            Drawers.longPressAndDrop(launcher, Drawers.widget(launcher.appsViewPage, preview), launcher.workspace, 0.5f, 0.6f);
        }
        // Dropping the Direct dial preview asks for a shortcut through ACTION_CREATE_SHORTCUT; the
        // returned name and call intent become the "Dial Bob" item.
        ShadowActivity.IntentForResult create = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());
        shadowOf(launcher).receiveResult(create.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Dial Bob")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"))));
        Waits.idle(1000);
        assertEquals(Arrays.asList("Themes", "Folder", "AppWidgetInfo", "WorkspaceGoWidgetInfo", "Dial Bob"),
                Drawers.onWorkspace(launcher));
        Waits.until(() -> Drawers.stored(launcher).containsAll(Arrays.asList("Folder", "type 4", "type 5", "Dial Bob")));
    }

    @Test
    public void appsInstalledUpdatedOrRemovedWhileTheDrawerIsOpenShowChangeOrGo() throws Exception {
        Launcher launcher = Drawers.start("Mail", "Camera");
        Drawers.toggle(launcher);
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        TestApps.install(launcher, "com.example.maps", "Maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        // Maps sorts after Mail, so the three labels end Camera, Mail, Maps.
        Waits.until(() -> Drawers.labels(drawer, 0).size() == 3);
        assertEquals(Arrays.asList("Camera", "Mail", "Maps"), Drawers.labels(drawer, 0));

        // Renaming Mail's activity to Inbox and sending the changed broadcast makes the drawer
        // read the label again; Inbox then sorts between Camera and Maps.
        shadowOf(launcher.getPackageManager()).getInternalMutablePackageInfo("com.example.mail")
                .activities[0].nonLocalizedLabel = "Inbox";
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.mail")));
        Waits.until(() -> Drawers.labels(drawer, 0).contains("Inbox"));
        assertEquals(Arrays.asList("Camera", "Inbox", "Maps"), Drawers.labels(drawer, 0));

        shadowOf(launcher.getPackageManager()).removePackage("com.example.camera");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.camera")));
        Waits.until(() -> Drawers.labels(drawer, 0).size() == 2);
        assertEquals(Arrays.asList("Inbox", "Maps"), Drawers.labels(drawer, 0));
        // Removing an app updates the page but leaves the drawer open.
        assertEquals(View.VISIBLE, launcher.appsTabHost.getVisibility());
    }

    @Test
    public void aNewDrawerGridFromTheSettingsRebuildsThePages() throws Exception {
        Launcher launcher = Drawers.start("A1", "A2", "A3", "A4", "A5", "A6", "A7");
        Drawers.toggle(launcher);
        LauncherSettings settings = LauncherSettings.getInstance();
        try {
            // The settings singleton and the stored values both get 3 by 2, 6 apps a page, so
            // seven apps need two pages: A1 to A6, then A7.
            settings.drawerCellCountX = 3;
            settings.drawerCellCountY = 2;
            ContentValues values = new ContentValues();
            values.put("drawer_cell_countx", 3);
            values.put("drawer_cell_county", 2);
            LauncherModel.insertSettingValues(launcher, values, true);
            Waits.until(() -> launcher.appsViewPage.getAppPageCount() == 2);
            Waits.idle(1000);
            assertEquals(Arrays.asList("A1", "A2", "A3", "A4", "A5", "A6"), Drawers.labels(launcher.appsViewPage, 0));
            assertEquals(Arrays.asList("A7"), Drawers.labels(launcher.appsViewPage, 1));
        } finally {
            // The singleton is shared by later tests, so the 4 by 5 grid is put back even when an
            // assertion fails.
            settings.drawerCellCountX = 4;
            settings.drawerCellCountY = 5;
        }
    }
}
