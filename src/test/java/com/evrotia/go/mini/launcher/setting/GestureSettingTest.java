/*
 * Runs the whole path from a settings row to a stored gesture action. choose taps a gesture row,
 * which starts GestureActionActivity for a result. The test builds that picker itself from the
 * recorded intent, clicks an item on one of its tabs, and hands the picker's result back to the
 * settings activity as if the picker had returned. The tests then check the row's summary on
 * screen and the row in the gesture settings provider, which stored reads by the gesture's numeric
 * action id. forgetTheGestures clears the shared manager after each test.
 */
package com.evrotia.go.mini.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.gestures.GestureActionActivity;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingManager;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingsContract;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A gesture's action is chosen in GestureActionActivity, shown in the list and stored. */
@RunWith(RobolectricTestRunner.class)
public class GestureSettingTest {

    /**
     * The chosen actions stay in the shared gesture manager, which outlives the test's database:
     * a later test's launcher would perform them.
     */
    @After
    public void forgetTheGestures() throws Exception {
        // Nulls the private static field by reflection, so the next use builds a fresh manager.
        Field instance = GestureSettingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void choose(ActivityController<MiniLauncherSettingActivity> controller, String gesture,
            int tab, int item) {
        // Same as the overload below, with no shortcut maker to answer.
        choose(controller, gesture, tab, item, null);
    }

    /**
     * Opens the action picker for a gesture row and picks the item of a tab; where the item opens
     * an activity for a result (a shortcut's maker), that activity answers with the given intent.
     */
    private static void choose(ActivityController<MiniLauncherSettingActivity> controller, String gesture,
            int tab, int item, Intent answer) {
        MiniLauncherSettingActivity settings = controller.get();
        SettingsScreens.tap(settings, gesture);
        // Settings goes to the background, as it would behind the picker, and is restarted once
        // the result is back.
        controller.pause().stop();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, so a code that carries extra upper bits, as one
        // started from a fragment does, still matches 1002.
        assertEquals(1002 & 0xffff, request.requestCode & 0xffff);
        GestureActionActivity picker = Robolectric.buildActivity(GestureActionActivity.class, request.intent)
                .setup().get();
        ViewPager pager = picker.findViewById(R.id.gesture_manager_view_pager);
        // getChildAt(tab) below relies on the pager's children being in tab order and already
        // created. idle lets the page switch settle first.
        pager.setCurrentItem(tab);
        SettingsScreens.idle();
        ListView list = pager.getChildAt(tab).findViewById(R.id.fragment_listView);
        // Clicking an item in the tab's list is what chooses the action.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        ShadowActivity shadow = shadowOf(picker);
        if (answer != null) {
            // The chosen item started a shortcut maker for a result. The maker gets back RESULT_OK
            // and the given intent.
            ShadowActivity.IntentForResult maker = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CREATE_SHORTCUT, maker.intent.getAction());
            shadow.receiveResult(maker.intent, Activity.RESULT_OK, answer);
        }
        // The picker must have finished its choice with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picker's code and data are delivered to settings as its activity result.
        shadowOf(settings).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        controller.restart().resume();
        SettingsScreens.idle();
    }

    private static String stored(Activity activity, int gesture, String column) {
        // The gesture id is concatenated into the selection. Returns null when no row has that id.
        try (Cursor c = activity.getContentResolver().query(GestureSettingsContract.NO_NOTIFY_URI, null,
                "action_id=" + gesture, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        }
    }

    @Test
    public void chosenActionsAreShownAndStored() throws Exception {
        Launcher launcher = Homes.start();
        ActivityController<MiniLauncherSettingActivity> controller = SettingsScreens.open(launcher, 0);
        MiniLauncherSettingActivity settings = controller.get();
        SettingsScreens.tap(settings, "gestures_and_button");
        // Swipe up, tab 0, item 1.
        choose(controller, "swipe_up", 0, 1);
        // The summary shows the action's label string.
        assertEquals(settings.getString(R.string.mini_app_drawer_action),
                SettingsScreens.shown(settings).findPreference("swipe_up").getSummary());
        // For gesture id 1, action_name is stored as the string resource id written as a number.
        Waits.until(() -> String.valueOf(R.string.mini_app_drawer_action).equals(stored(settings, 1, "action_name")));
    }

    @Test
    public void anAppIsShownByItsNameAndStoredAsItsIntent() throws Exception {
        ComponentName mail = TestApps.install(RuntimeEnvironment.getApplication(), "com.example.mail", "Mail");
        Launcher launcher = Homes.start();
        ActivityController<MiniLauncherSettingActivity> controller = SettingsScreens.open(launcher, 0);
        MiniLauncherSettingActivity settings = controller.get();
        SettingsScreens.tap(settings, "gestures_and_button");
        // Tab 1, item 0 is Mail in this setup.
        choose(controller, "long_press_menu", 1, 0);
        assertEquals("Mail", SettingsScreens.shown(settings).findPreference("long_press_menu").getSummary());
        Waits.until(() -> stored(settings, 9, "content") != null);
        // content holds an intent URI that, parsed back, names the installed component.
        assertEquals(mail, Intent.parseUri(stored(settings, 9, "content"), 0).getComponent());
    }

    @Test
    public void aShortcutIsMadeByItsMakerStoredAndRunByTheHomeKey() throws Exception {
        Homes.installShortcutMaker(RuntimeEnvironment.getApplication());
        Launcher launcher = Homes.start();
        ActivityController<MiniLauncherSettingActivity> controller = SettingsScreens.open(launcher, 0);
        MiniLauncherSettingActivity settings = controller.get();
        SettingsScreens.tap(settings, "gestures_and_button");
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
        // Tab 2, item 0 starts the installed shortcut maker. Its answer carries the intent to run
        // and the name to show.
        choose(controller, "home_button", 2, 0, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann"));
        assertEquals("Call Ann", SettingsScreens.shown(settings).findPreference("home_button").getSummary());
        // Once the shortcut is saved, gesture id 8 is stored with type "3".
        Waits.until(() -> "3".equals(stored(settings, 8, "type")));

        // A home press now starts the stored call intent.
        Homes.pressHome(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:123", started.getDataString());
    }

    @Test
    public void aRecreatedPickerStillAnswersForItsGesture() {
        // A picker is opened for gesture 5, then recreated as on a configuration change.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), GestureActionActivity.class)
                .putExtra("gesture_action_id", 5);
        GestureActionActivity picker = Robolectric.buildActivity(GestureActionActivity.class, request)
                .setup().recreate().get();
        SettingsScreens.idle();
        ViewPager pager = picker.findViewById(R.id.gesture_manager_view_pager);
        ListView list = pager.getChildAt(0).findViewById(R.id.fragment_listView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The result description starts with 5, so the gesture id survives recreation. The rest
        // holds the chosen item's values, including the label's resource id.
        assertEquals("5$1$" + R.string.mini_app_drawer_action + "$101",
                shadowOf(picker).getResultIntent().getStringExtra("extra_gesture_description"));
    }
}
