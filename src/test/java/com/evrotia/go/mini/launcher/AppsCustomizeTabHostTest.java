/*
 * Tests of the drawer's tab host: switching to the widgets tab, the menus of the apps, widgets and
 * more buttons, the drawer with no apps left, greying under an open folder and the tint from the
 * colour setting. Pixel checks run in native graphics mode so the colours drawn into a bitmap can
 * be read back.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.folder.FolderEditActivity;
import com.evrotia.go.mini.launcher.hide.app.AppHideReturnBean;
import com.evrotia.go.mini.launcher.hide.app.HideAppActivity;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.MiniLauncherSettingActivity;
import com.evrotia.go.mini.launcher.shortcut.WidgetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsCustomizeTabHostTest {

    @Test
    public void widgetsTabCrossfadesToPreviewsOfGoWidgetsAppWidgetsAndShortcuts() throws Exception {
        Launcher launcher = Drawers.start("Mail");
        Drawers.toggle(launcher);
        AppsCustomizeTabHost host = launcher.appsTabHost;
        host.getTabWidget().getChildTabViewAt(1).performClick();
        Waits.idle(1000);
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        assertEquals("WIDGETS", host.getCurrentTabTag());
        assertEquals(1f, drawer.getAlpha(), 0f);
        // The widgets tab opens on the first page after the app pages, so its index equals the app
        // page count.
        assertEquals(drawer.getAppPageCount(), drawer.getCurrentPage());
        // The animation buffer is used for the crossfade and is hidden once it ends.
        assertEquals(View.GONE, host.animationBuffer.getVisibility());
        // Previews are made later, so the list is polled until none says "no preview"; then the
        // labels are compared in name order.
        Waits.until(() -> !Drawers.widgets(drawer, drawer.getCurrentPage()).toString().contains("no preview"));
        assertEquals(Arrays.asList("Clock-Digital", "Direct dial", "Weather"),
                Drawers.widgets(drawer, drawer.getCurrentPage()));
    }

    @Test
    public void appsMenuShowsNewAppsOrAllAppsAndSaysWhenThereAreNoNewOnes() throws Exception {
        Launcher launcher = Drawers.start("Mail", "Camera");
        Drawers.toggle(launcher);
        View appsTab = launcher.appsTabHost.getTabWidget().getChildTabViewAt(0);
        appsTab.performClick();
        Drawers.pick("New apps");
        // With no new app, "New apps" shows the toast and the page keeps all apps.
        assertEquals(launcher.getString(R.string.no_new_added_reminder), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Camera", "Mail"), Drawers.labels(launcher.appsViewPage, 0));

        ComponentName maps = TestApps.install(launcher, "com.example.maps", "Maps");
        shadowOf(launcher.getPackageManager()).getInternalMutablePackageInfo("com.example.maps").firstInstallTime =
                System.currentTimeMillis();
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        // The added package is counted in the launcher's app list before the menu is tried again.
        Waits.until(() -> launcher.apps.size() == 3);
        appsTab.performClick();
        Drawers.pick("New apps");
        assertEquals(Arrays.asList("Maps"), Drawers.labels(launcher.appsViewPage, 0));

        appsTab.performClick();
        Drawers.pick("All apps");
        assertEquals(Arrays.asList("Camera", "Mail", "Maps"), Drawers.labels(launcher.appsViewPage, 0));
    }

    @Test
    public void widgetsMenuOpensTheWidgetsByAppDialog() throws Exception {
        Launcher launcher = Drawers.start("Mail");
        Drawers.toggle(launcher);
        View widgetsTab = launcher.appsTabHost.getTabWidget().getChildTabViewAt(1);
        widgetsTab.performClick();
        // The first click switches to the widgets tab; after the switch settles, each further
        // click opens that tab's menu.
        Waits.idle(1000);
        widgetsTab.performClick();
        Drawers.pick("All widgets");
        // "All widgets" shows no dialog, while "Widgets by app" shows a WidgetDialog.
        assertNull(ShadowDialog.getLatestDialog());
        widgetsTab.performClick();
        Drawers.pick("Widgets by app");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WidgetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreMenuOpensItsScreensAndTheNewFolderAndHiddenAppsShowInTheDrawer() throws Exception {
        Launcher launcher = Drawers.start("Mail", "Camera", "Music");
        Drawers.toggle(launcher);
        ShadowActivity shadow = shadowOf(launcher);
        View more = launcher.findViewById(R.id.more_menu_button);
        more.performClick();
        Drawers.pick("Play Store");
        assertEquals("com.android.vending", shadow.getNextStartedActivity().getComponent().getPackageName());
        more.performClick();
        Drawers.pick("Manage apps");
        assertEquals(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, shadow.getNextStartedActivity().getAction());
        more.performClick();
        Drawers.pick("Launcher settings");
        assertEquals(MiniLauncherSettingActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        more.performClick();
        Drawers.pick("New folder");
        ShadowActivity.IntentForResult folderEdit = shadow.getNextStartedActivityForResult();
        assertEquals(FolderEditActivity.class.getName(), folderEdit.intent.getComponent().getClassName());
        assertEquals(13, folderEdit.requestCode);
        // The result names a new folder (id -1) holding Camera and Mail, so page 0 becomes Folder
        // and Music.
        Intent chosen = new Intent().putExtra("key_folderinfo_id", -1L)
                .putParcelableArrayListExtra("key_folder_edit_content", Drawers.chosen("Camera", "Mail"));
        shadow.receiveResult(folderEdit.intent, Activity.RESULT_OK, chosen);
        Waits.idle(1000);
        assertEquals(Arrays.asList("Folder", "Music"), Drawers.labels(launcher.appsViewPage, 0));

        more.performClick();
        Drawers.pick("Hide apps");
        ShadowActivity.IntentForResult hideApps = shadow.getNextStartedActivityForResult();
        assertEquals(HideAppActivity.class.getName(), hideApps.intent.getComponent().getClassName());
        assertEquals(1, hideApps.requestCode);
        AppHideReturnBean music = new AppHideReturnBean();
        music.setComponent(new ComponentName("com.example.music", "com.example.music.MainActivity"));
        // Hiding Music leaves only the folder on page 0.
        shadow.receiveResult(hideApps.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_app_hide_content", new ArrayList<>(Arrays.asList(music))));
        Waits.until(() -> Drawers.labels(launcher.appsViewPage, 0).size() == 1);
        assertEquals(Arrays.asList("Folder"), Drawers.labels(launcher.appsViewPage, 0));
    }

    @Test
    public void withTheLastAppRemovedTheDrawerStaysOnWidgetsAndSaysThereAreNoApps() throws Exception {
        Launcher launcher = Drawers.start("Mail");
        Drawers.toggle(launcher);
        shadowOf(launcher.getPackageManager()).removePackage("com.example.mail");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        // Once the only app is removed the host moves to the widgets tab by itself, at page 0
        // since no app pages remain.
        Waits.until(() -> "WIDGETS".equals(launcher.appsTabHost.getCurrentTabTag()));
        Waits.idle(1000);
        assertEquals(0, launcher.appsViewPage.getCurrentPage());
        // Clicking the apps tab with no apps only shows the toast, and the host stays on widgets.
        launcher.appsTabHost.getTabWidget().getChildTabViewAt(0).performClick();
        assertEquals(launcher.getString(R.string.no_all_app_reminder), ShadowToast.getTextOfLatestToast());
        assertEquals("WIDGETS", launcher.appsTabHost.getCurrentTabTag());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFolderOpenedOverTheDrawerGreysItAndBackClosesTheFolderThenTheDrawer() throws Exception {
        Launcher launcher = Drawers.start("Mail", "Camera", "Music");
        launcher.applyFolderEdit(-1L, Drawers.chosen("Camera", "Mail"));
        Drawers.toggle(launcher);
        AppsCustomizeTabHost host = launcher.appsTabHost;
        View appsTab = host.getTabWidget().getChildTabViewAt(0);
        assertFalse(isGrey(pixelOf(host, appsTab)));
        Drawers.item(launcher.appsViewPage, 0, 0).performClick();
        Waits.idle(1000);
        // Opening the folder over the drawer greys the tab, so its pixel has equal red, green and
        // blue.
        assertTrue(isGrey(pixelOf(host, appsTab)));

        // The first Back closes the folder only, so the colour comes back while the drawer stays;
        // the second Back closes the drawer.
        back(launcher);
        assertFalse(isGrey(pixelOf(host, appsTab)));
        assertEquals(View.VISIBLE, host.getVisibility());
        back(launcher);
        assertEquals(View.GONE, host.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theColourFromTheSettingsTintsTheTabsWhileTheDockStaysBehindTheDrawer() throws Exception {
        Launcher launcher = Drawers.start("Mail");
        Drawers.toggle(launcher);
        AppsCustomizeTabHost host = launcher.appsTabHost;
        View appsTab = host.getTabWidget().getChildTabViewAt(0);
        ContentValues red = new ContentValues();
        red.put("colorTheme", 0xFFFF0000);
        try {
            LauncherModel.insertSettingValues(launcher, red, true);
            Waits.until(() -> Color.red(pixelOf(host, appsTab)) > 200 && Color.blue(pixelOf(host, appsTab)) < 80);
            assertEquals(View.GONE, launcher.dock.getVisibility());
        } finally {
            // The singleton's colour is set back to 0xFF33B5E5, so later tests in the process do
            // not see red.
            LauncherSettings.getInstance().colorTheme = 0xFF33B5E5;
        }
    }

    /**
     * Back is sent as a key down then a key up, then a second passes for the close animations.
     */
    private static void back(Launcher launcher) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Waits.idle(1000);
    }

    /** The colour the host shows in the middle of the view. */
    private static int pixelOf(View host, View view) {
        Bitmap bitmap = Bitmap.createBitmap(host.getWidth(), host.getHeight(), Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(bitmap));
        // Samples the tab's horizontal middle, 4 pixels below its top edge, in the host's drawn
        // bitmap.
        return bitmap.getPixel(view.getLeft() + view.getWidth() / 2, view.getTop() + 4);
    }

    private static boolean isGrey(int color) {
        // Grey means all three channels are equal: 0xFF808080 passes, 0xFF33B5E5 does not.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }
}
