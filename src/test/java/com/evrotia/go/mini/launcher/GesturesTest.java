/*
 * Checks that home screen gestures run the actions stored in the gesture settings table, and that
 * an action aimed at an uninstalled app starts nothing. setGesture writes each action before the
 * launcher starts; the first-run hint is tapped away, and then the Home press, swipe or long press
 * follows. Touches go straight to the launcher's dispatchTouchEvent with explicit down and event
 * times, and each started activity is read from Robolectric's activity shadow.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingsContract;
import com.evrotia.go.mini.launcher.gestures.actions.UriIntentAction;
import com.evrotia.go.mini.launcher.setting.MiniLauncherSettingActivity;
import com.evrotia.go.mini.launcher.theme.activity.ThemeManageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GesturesTest {

    /** Stores the action for the gesture, as the gesture settings do: type 1 a launcher command, 2 an intent. */
    private static void setGesture(Context context, int gesture, int type, String content) {
        ContentValues values = new ContentValues();
        values.put("_id", gesture);
        values.put("action_id", gesture);
        values.put("type", type);
        values.put("content", content);
        // Deleting by action_id first leaves at most one row per gesture, so a repeated call
        // replaces the action instead of failing on the same _id.
        context.getContentResolver().delete(GestureSettingsContract.NO_NOTIFY_URI, "action_id=" + gesture, null);
        context.getContentResolver().insert(GestureSettingsContract.NO_NOTIFY_URI, values);
    }

    private static void touch(Launcher launcher, long down, long at, int action, float x, float y) {
        launcher.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    @Test
    public void homeSwipeUpAndLongPressRunTheirStoredActions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName mail = TestApps.install(app, "com.example.mail", "Mail");
        Homes.firstRun();
        // Per the assertions below, gesture 8 runs on the Home press and its command 106 opens the
        // theme manager, and gesture 1 is the swipe up, whose command 105 opens the settings.
        setGesture(app, 8, 1, "106");
        setGesture(app, 1, 1, "105");
        Intent launchMail = new Intent(Intent.ACTION_MAIN).setComponent(mail);
        // Gesture 9 is the long press; type 2 carries the Mail launch intent as a URI.
        setGesture(app, 9, 2, launchMail.toUri(0));
        Launcher launcher = Homes.launch();
        // The first-run hint is tapped away.
        Touches.tap(launcher, launcher.findViewById(R.id.workspace_cling));

        Homes.pressHome(launcher);
        assertEquals(ThemeManageActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        CellLayout page = launcher.getWorkspace().getCurrentLayout();
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // Window coordinates, since dispatchTouchEvent takes them: the page's horizontal middle,
        // 60% of the way down.
        float x = at[0] + page.getWidth() / 2f;
        float y = at[1] + page.getHeight() * 0.6f;
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, so they form one gesture: the finger goes 300 px
        // up within 40 ms.
        touch(launcher, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(launcher, t, t + 20, MotionEvent.ACTION_MOVE, x, y - 150);
        touch(launcher, t, t + 40, MotionEvent.ACTION_UP, x, y - 300);
        assertEquals(MiniLauncherSettingActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // A long press on a free part of the page.
        t = SystemClock.uptimeMillis();
        touch(launcher, t, t, MotionEvent.ACTION_DOWN, x, y);
        // Idling the looper past the long press timeout lets the long press callback run before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(launcher, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** An action whose app was uninstalled starts nothing, and the launcher keeps running. */
    @Test
    public void actionsForAnUninstalledAppStartNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Homes.firstRun();
        Intent gone = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.gone", "com.example.gone.Main"));
        setGesture(app, 8, 3, gone.toUri(Intent.URI_INTENT_SCHEME));
        Launcher launcher = Homes.launch();
        Touches.tap(launcher, launcher.findViewById(R.id.workspace_cling));
        // With checkActivities on, Robolectric throws when an activity is started that no
        // installed package resolves, so a start of the gone app would fail the test.
        shadowOf(launcher.getApplication()).checkActivities(true);

        Homes.pressHome(launcher);
        // The action is also run directly, built from the plain intent URI form.
        new UriIntentAction(gone.toUri(0)).perform(launcher);
        assertFalse(launcher.isFinishing());
    }
}
