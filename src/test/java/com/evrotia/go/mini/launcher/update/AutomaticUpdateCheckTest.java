/*
 * Starts the Launcher while a loopback update server answers with UpdateServer.NEWER. It then
 * fires the scheduled alarm whose intent has the "download" scheme directly, instead of waiting
 * for its time. The update check that alarm starts must end in an alert dialog whose message names
 * V9.9.
 */
package com.evrotia.go.mini.launcher.update;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;

import loopback.LoopbackServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher's start schedules the update check; a newer version shows its dialog there. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticUpdateCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherStartChecksForUpdates() throws Exception {
        LoopbackServer server = UpdateServer.serve(folder.newFolder(), UpdateServer.NEWER);
        try {
            ActivityController<Launcher> controller =
                    Robolectric.buildActivity(Launcher.class, TestApps.homeIntent()).setup();
            Launcher launcher = controller.get();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE));
            // Only alarms whose saved intent has the "download" scheme are sent; any other alarm
            // the launcher schedules stays untouched.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if ("download".equals(shadowOf(alarm.operation).getSavedIntent().getScheme())) {
                    alarm.operation.send();
                }
            }
            Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("V9.9"));
            // The model's loader is stopped before destroy, and the finally block stops the server
            // even when an assertion fails, so no background work or bound port carries into later
            // tests.
            launcher.getModel().stopLoader();
            controller.destroy();
        } finally {
            server.stop();
        }
    }
}
