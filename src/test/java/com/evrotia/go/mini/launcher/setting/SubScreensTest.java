/*
 * Each test starts a real launcher, opens the settings from it in a given mode, changes one or
 * more rows, then destroys the settings through close. The effects are checked on the running
 * launcher, on LauncherSettings and in the favorites provider, behind Waits.until because they
 * arrive after the settings close rather than during the tap. open releases SettingsChangeNotifier
 * first, so only the current test's launcher receives the changes. The launcher and controller
 * fields are shared by open, close and screenOf within one test.
 */
package com.evrotia.go.mini.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.DesktopBubbleTextView;
import com.evrotia.go.mini.launcher.Drawers;
import com.evrotia.go.mini.launcher.InstallShortcutReceiver;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.PagedView;
import com.evrotia.go.mini.launcher.PagedViewCellLayout;
import com.evrotia.go.mini.launcher.PluginView;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A change on each sub-screen is stored when the settings close and reaches the running launcher. */
@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {

    /**
     * The current test's launcher, set by open and read by the checks and by screenOf.
     */
    private Launcher launcher;
    /**
     * Controller of the settings activity, kept so close can run its lifecycle to destroy.
     */
    private ActivityController<MiniLauncherSettingActivity> controller;

    private MiniLauncherSettingActivity open(int mode) throws Exception {
        // Earlier tests' launchers were never destroyed, so their views would still hear the
        // settings (and a dock there would take the dock grid change first); onDestroy drops them.
        SettingsChangeNotifier.release();
        launcher = Homes.start();
        // The mode picks the screen shown first; each test passes the mode whose screen holds the
        // rows it taps directly.
        controller = SettingsScreens.open(launcher, mode);
        return controller.get();
    }

    private void close() {
        // Pausing, stopping and destroying the settings is what stores the changes and sends them
        // on, so every test calls this before its checks.
        controller.pause().stop().destroy();
    }

    @Test
    public void desktopNotificationBarAndScreenEffect() throws Exception {
        MiniLauncherSettingActivity settings = open(2);
        // The launcher starts full screen, so one toggle of notification_bar must clear the flag.
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        SettingsScreens.tap(settings, "notification_bar");
        SettingsScreens.tap(settings, "screen_effect");
        // Index 3 of the effect dialog is expected to become screenEffectType 3.
        SettingsScreens.choose(3);
        close();
        // Polls because the flag changes after close, not during the tap.
        Waits.until(() -> (launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        assertEquals(3, LauncherSettings.getInstance().screenEffectType);
    }

    @Test
    public void dockPagesReachTheDock() throws Exception {
        MiniLauncherSettingActivity settings = open(3);
        SettingsScreens.tap(settings, "dockPage");
        // Index 1 of the page dialog is expected to give the dock two pages.
        SettingsScreens.choose(1);
        close();
        Waits.until(() -> launcher.dock.getPageCount() == 2);
    }

    @Test
    public void colourThemeRecoloursTheLauncher() throws Exception {
        MiniLauncherSettingActivity settings = open(4);
        SettingsScreens.tap(settings, "color_theme");
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker's custom view wraps one group whose children at 2, 3 and 4 are seek bars.
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(2)).setProgress(0);
        ((SeekBar) bars.getChildAt(3)).setProgress(255);
        ((SeekBar) bars.getChildAt(4)).setProgress(0);
        // Confirms the colour and flushes the looper so the settings hold it before close.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        close();
        // With 0, 255 and 0 on the three bars the expected highlight is 0xFF00FF00: opaque, with
        // only the green byte set; the success toast comes with the recolour.
        Waits.until(() -> CellLayout.getHighlightColor() == 0xFF00FF00);
        assertEquals(launcher.getString(R.string.apply_color_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerTransparencyReachesTheDrawer() throws Exception {
        MiniLauncherSettingActivity settings = open(0);
        SettingsScreens.tap(settings, "app_drawer_preferences");
        ListView list = SettingsScreens.shown(settings).getView().findViewById(android.R.id.list);
        // Builds the view of row 1, which holds the transparency seek bar, and sets that bar
        // directly.
        View row = list.getAdapter().getView(1, null, list);
        ((SeekBar) row.findViewById(R.id.seekBar1)).setProgress(40);
        close();
        View pane = launcher.findViewById(R.id.apps_customize_pane);
        // Transparency 40 leaves 60 percent opacity: 255 * 60 / 100 = 153 with integer division,
        // the expected alpha of the pane background.
        Waits.until(() -> Color.alpha(((ColorDrawable) pane.getBackground()).getColor()) == 255 * 60 / 100);
    }

    @Test
    public void newAppShortcutPageIsWhereShortcutsGo() throws Exception {
        MiniLauncherSettingActivity settings = open(5);
        // Before the change the summary names page 5, formatted from the addShortcutPage string.
        assertEquals(launcher.getString(R.string.addShortcutPage, 5),
                SettingsScreens.tap(settings, "shortcutPage").getSummary());
        // Index 0 moves new shortcuts to page 0, awaited in shortcutPage before the app is
        // installed.
        SettingsScreens.choose(0);
        close();
        Waits.until(() -> LauncherSettings.getInstance().shortcutPage == 0);
        ComponentName mail = TestApps.install(launcher, "com.example.mail", "Mail");
        shadowOf(launcher.getPackageManager()).getInternalMutablePackageInfo(mail.getPackageName())
                .applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        // Grants the install-shortcut permission to the app before the receiver runs.
        org.robolectric.Shadows.shadowOf(launcher.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        // Robolectric does not hand a package broadcast to a manifest receiver; the system would.
        new InstallShortcutReceiver().onReceive(launcher.getApplicationContext(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.mail", null)));
        // The shortcut is made 5 s after the app came.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The toast naming Mail shows the shortcut was made; its row is then looked up by title.
        Waits.until(() -> launcher.getString(R.string.shortcut_installed, "Mail").equals(ShadowToast.getTextOfLatestToast()));
        // The shortcut is on page 0 as chosen, not on page 5.
        assertEquals(0, screenOf("Mail"));
    }

    /**
     * Screen of the first favorites row titled exactly title, or -1 when there is none;
     * try-with-resources closes the cursor.
     */
    private int screenOf(String title) {
        try (Cursor c = launcher.getContentResolver().query(FavoritesContract.uri, new String[] {"screen"},
                "title=?", new String[] {title}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void sideBarShowsThePluginOnceTurnedOn() throws Exception {
        // The plugin package is installed and marked as a plugin before the settings open.
        Context app = RuntimeEnvironment.getApplication();
        ComponentName plugin = new ComponentName("com.example.sidebar", "com.example.sidebar.Main");
        Homes.installPackage(app, plugin, "Sidebar", "plugin");
        Homes.makePlugin(app, plugin);
        MiniLauncherSettingActivity settings = open(1);
        // No side bar before the switch is tapped.
        assertFalse(launcher.hasSidebar);
        SettingsScreens.tap(settings, "open_side_bar");
        close();
        // The side bar becomes a PluginView only after close.
        Waits.until(() -> launcher.sidebarView instanceof PluginView);
    }

    /** Labels, dock icons, speeds and the drawer's grid, each set on its sub-screen of the main settings. */
    @Test
    public void labelsDockIconsSpeedsAndDrawerGridReachTheLauncher() throws Exception {
        // Five apps give the drawer a fifth item whose cell is checked at the end.
        for (String app : new String[] {"Ant", "Bee", "Cat", "Dog", "Eel"}) {
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example." + app.toLowerCase(), app);
        }
        MiniLauncherSettingActivity settings = open(0);
        SettingsScreens.tap(settings, "desktop_preferences");
        SettingsScreens.tap(settings, "hide_label");
        // Returns to the main list, because tap only sees rows of the fragment now in
        // R.id.content.
        settings.getFragmentManager().popBackStackImmediate();
        SettingsScreens.tap(settings, "dockview_preferences");
        SettingsScreens.tap(settings, "dockIconCount");
        // Index 2 of dock icons is expected to give the dock layout (container -101) three
        // columns.
        SettingsScreens.choose(2);
        settings.getFragmentManager().popBackStackImmediate();
        SettingsScreens.tap(settings, "drawer_preferences");
        SettingsScreens.tap(settings, "scroll_velocity");
        // Index 0 is expected to select pageSnapAnimationDurations[0].
        SettingsScreens.choose(0);
        SettingsScreens.tap(settings, "animation_velocity");
        // Index 4 is expected to select folderOpenAndCloseTimes[4] and also turns animations off,
        // the change awaited first.
        SettingsScreens.choose(4);
        settings.getFragmentManager().popBackStackImmediate();
        SettingsScreens.tap(settings, "app_drawer_preferences");
        SettingsScreens.tap(settings, "drawer_grid");
        AlertDialog grid = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) grid.findViewById(R.id.numberPicker2)).setValue(5);
        ((NumberPicker) grid.findViewById(R.id.numberPicker1)).setValue(4);
        grid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        close();
        // The only awaited effect; once it holds, the other values are asserted without waiting.
        Waits.until(() -> !launcher.animationsEnabled);
        assertEquals(LauncherSettings.folderOpenAndCloseTimes[4], launcher.folderAnimDuration);
        assertEquals(LauncherSettings.pageSnapAnimationDurations[0], PagedView.getSnapAnimationDuration());
        assertEquals(3, launcher.getCellLayout(-101, 0).getCountX());
        // Exactly one label is counted as hidden after hide_label.
        assertEquals(1, DesktopBubbleTextView.getHiddenCount());
        // Opens the drawer before reading the item at 0, 4 from its page.
        Drawers.toggle(launcher);
        View fifth = Drawers.item(launcher.appsViewPage, 0, 4);
        assertEquals(4, ((PagedViewCellLayout.LayoutParams) fifth.getLayoutParams()).cellX);
    }
}
