/*
 * Each test builds a plain host activity, opens the settings from it as the launcher does through
 * SettingsScreens.open, and drives the screen by tapping preference rows with SettingsScreens.tap,
 * which also flushes the main looper. Results are read from the fragment manager, from the
 * activities Robolectric records as started, from toasts and dialogs, and from the settings
 * content provider. The update test serves answers from a temporary folder through a loopback
 * server that it stops in a finally block. It rewrites that answer between taps to reach the
 * failure, newer-version and up-to-date outcomes in turn.
 */
package com.evrotia.go.mini.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Process;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.update.UpdateServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * JUnit gives a fresh folder to each test and deletes it afterwards; the update test uses it
     * as the loopback server's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void entriesOpenTheirScreensAndBackReturns() {
        // A plain Activity is enough as the caller, since open only needs something to start the
        // settings from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 0 goes through the one-argument openLauncherSettings and shows the top-level list
        // whose title is checked below.
        MiniLauncherSettingActivity settings = SettingsScreens.open(home, 0).get();
        TextView title = settings.findViewById(R.id.setting_headtext);
        // Pairs of preference key and the simple class name of the fragment that tapping the key
        // should put into R.id.content.
        String[][] subScreens = {
            {"desktop_preferences", "DesktopSettingFragment"},
            {"dockview_preferences", "DockSettingFragment"},
            {"drawer_preferences", "DrawerSettingFragment"},
            {"app_drawer_preferences", "AppDrawerSettingFragment"},
            {"new_app", "NewAppSettingFragment"},
            {"sidebar_setting", "SideBarSettingFragment"},
            {"gestures_and_button", "GestureSettingFragment"},
            {"copy_home_screen", "AppListFragment"},
        };
        // Title the header should show again once a sub-screen is left.
        String main = settings.getString(R.string.ic_menu_mini_setting);
        for (String[] s : subScreens) {
            SettingsScreens.tap(settings, s[0]);
            // Compares class names only, so renaming a fragment class makes this fail.
            assertEquals(s[1], settings.getFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName());
            // Each sub-screen adds exactly one back-stack entry; a count of 2 would mean the
            // previous iteration's pop did not happen.
            assertEquals(1, settings.getFragmentManager().getBackStackEntryCount());
            // Back pops the back stack on a device; Robolectric's Activity.onBackPressed only
            // finishes, so the pop is done here.
            settings.findViewById(R.id.back_btn).performClick();
            // The back button restores the header title even though the fragment is still on the
            // stack at this point.
            assertEquals(main, title.getText().toString());
            // Pops so the next iteration starts from the main list again and the count check stays
            // at 1.
            settings.getFragmentManager().popBackStackImmediate();
        }
        SettingsScreens.tap(settings, "feedback");
        // The feedback row starts an outer intent that carries the mail intent as EXTRA_INTENT;
        // the first EMAIL recipient is checked.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The theme row starts the theme manager activity and finishes the settings activity in
        // the same tap.
        SettingsScreens.tap(settings, "theme_preferences");
        assertTrue(shadowOf(settings).getNextStartedActivity().getComponent().getClassName().endsWith("ThemeManageActivity"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void restartSavesTheChangesAndEndsTheProcess() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MiniLauncherSettingActivity settings = SettingsScreens.open(home, 0).get();
        // Changes the in-memory settings directly, as a sub-screen would, so only restart's save
        // path is exercised.
        MiniLauncherSettingActivity.getCurrentSettings().dockIconCount = 4;
        SettingsScreens.tap(settings, "reboot");
        // The tap alone does not kill the process: the kill is a task delayed on the main looper.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Advancing the main looper clock by one second runs that delayed kill.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Reads the stored row back to prove the value 4 was written to the provider, not just
        // held in memory.
        try (Cursor c = settings.getContentResolver().query(SettingsContract.settingUri(1L, false),
                new String[] {"dockIconCount"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(4, c.getInt(0));
        }
    }

    @Test
    public void defaultLauncherAsksForTheHomeAppAndShowsTheCurrentOne() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MiniLauncherSettingActivity settings = SettingsScreens.open(home, 0).get();
        PackageManager pm = settings.getPackageManager();
        // Label of whatever currently resolves the home intent, read before the tap so it can be
        // compared with the entry's summary.
        String current = pm.resolveActivity(TestApps.homeIntent(), 0).loadLabel(pm).toString();
        // This app is the home app, so the recent-task entry is gone.
        assertNull(SettingsScreens.shown(settings).findPreference("recent_task"));
        // tap returns the tapped Preference, whose summary must then be the current home app's
        // label.
        Preference entry = SettingsScreens.tap(settings, "default_launcher");
        assertEquals(current, entry.getSummary());
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The next started activity is the home chooser, recognised by CATEGORY_HOME.
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // Tapping the entry also leaves the HomeReset component disabled, checked through the
        // package manager's enabled setting.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(settings, HomeReset.class)));
    }

    @Test
    public void checkUpdateShowsTheNewVersionSaysItIsNewestOrSaysItFailed() throws Exception {
        File www = folder.newFolder();
        // This first answer is served before any tap, so the first check ends with the failure
        // toast.
        LoopbackServer server = UpdateServer.serve(www, "-1||| ||| ||| ||| ||| ||| ");
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityController<MiniLauncherSettingActivity> controller = SettingsScreens.open(home, 0);
            MiniLauncherSettingActivity settings = controller.get();
            // Progress view that is visible while a check runs and gone when it ends; the waits
            // below key on it.
            View loading = settings.findViewById(R.id.check_update_view);
            SettingsScreens.tap(settings, "check_update");
            // Still visible after the tap's looper flush because the check finishes later;
            // Waits.until polls until it is gone.
            assertEquals(View.VISIBLE, loading.getVisibility());
            Waits.until(() -> loading.getVisibility() == View.GONE);
            assertEquals(settings.getString(R.string.check_update_fail), ShadowToast.getTextOfLatestToast());

            // Replaces the served answer in place while the server keeps running.
            UpdateServer.answer(www, UpdateServer.NEWER);
            SettingsScreens.tap(settings, "check_update");
            Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(View.GONE, loading.getVisibility());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            // The dialog text starts with the newest-version label followed by the version from
            // the NEWER answer.
            assertTrue(message.startsWith(settings.getString(R.string.newest_version) + ": V9.9"));
            // Without a market app, the update is downloaded from the web site.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work the button posted before the started activity is read.
            SettingsScreens.idle();
            Intent download = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://app-site.example/", download.getDataString());
            // The button click also dismisses the dialog.
            assertFalse(dialog.isShowing());

            // With this answer the check ends on the up-to-date tip toast instead of a dialog.
            UpdateServer.answer(www, "0||| ||| ||| ||| ||| ||| ");
            SettingsScreens.tap(settings, "check_update");
            Waits.until(() -> loading.getVisibility() == View.GONE);
            assertEquals(settings.getString(R.string.newest_version_tip), ShadowToast.getTextOfLatestToast());
            // Ends the settings activity inside try, before finally stops the server.
            controller.pause().stop().destroy();
        } finally {
            // Stops the loopback server even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void aboutShowsTheTipsAndBackCloses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MiniLauncherSettingActivity settings = SettingsScreens.open(home, 0).get();
        SettingsScreens.tap(settings, "about");
        // Builds AboutActivity from the intent the about row started, since Robolectric records
        // that intent but does not launch it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewGroup tips = about.findViewById(R.id.abount_tip_linearlayout);
        String[] expected = about.getResources().getStringArray(R.array.about_tips);
        // One child view per entry of the about_tips array.
        assertEquals(expected.length, tips.getChildCount());
        // The second child holds the second tip, so the children follow array order at that
        // position.
        assertEquals(expected[1], ((TextView) tips.getChildAt(1).findViewById(R.id.about_tip)).getText().toString());
        about.findViewById(R.id.back_btn).performClick();
        // The about screen's own back button finishes it.
        assertTrue(about.isFinishing());
    }
}
