/*
 * Tests UpdateManager's two callers. UpdateComponent's automatic check shows a dialog whose
 * positive button opens the market page. checkUpdate from settings reports through a
 * SettingCallback. Answers come from a LoopbackServer on port 8888 serving a file written into a
 * temporary folder. tearDown clears the UpdateManager singleton and stops any server, so no state
 * leaks between tests.
 */
package com.evrotia.go.mini.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.setting.SettingCallback;

import com.evrotia.go.mini.launcher.Waits;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update server is the loopback stand-in at check.example:8888 (see src/test/hosts). */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * The fields are separated by "|||". The tests below show the first field arriving as
     * UpdateInfo.status 2, the fifth as versionName "9.9", and the second as the dialog text "Bug
     * fixes.".
     */
    private static final String NEWER =
            "2|||Bug fixes.|||http://download.example:8888/launcher.apk|||New version|||9.9|||200|||1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private LoopbackServer server;

    /** What the settings screen is told: the check started, then its result. */
    static class Settings implements SettingCallback {
        /**
         * Records the callbacks in order: "loading" for notifyChanged, then the UpdateInfo passed
         * in, which is null when the check fails.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void notifyChanged() {
            calls.add("loading");
        }

        @Override
        public void setChangeListener(UpdateInfo updateInfo) {
            calls.add(updateInfo);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UpdateManager.clearInstance();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Writes the answer as versions/check under a fresh folder and starts the server on that
     * folder, so it serves the file for later checks.
     */
    private void serveAnswer(String answer) throws Exception {
        File www = folder.newFolder();
        new File(www, "versions").mkdir();
        Files.write(new File(www, "versions/check").toPath(), answer.getBytes("UTF-8"));
        server = LoopbackServer.start(www, 8888);
    }


    @Test
    public void automaticCheckShowsTheUpdateDialogThatOpensTheMarket() throws Exception {
        serveAnswer(NEWER);
        // An app under the store's package name is installed before the check runs.
        TestApps.install(activity, "com.android.vending", "Store");

        new UpdateComponent(activity).execute();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message joins the newest_version label with the version name prefixed by "V".
        assertTrue(message.contains(activity.getString(R.string.newest_version) + ": V9.9"));
        assertTrue(message.contains("Bug fixes."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button should start a market details intent for the launcher's own package
        // and close the dialog; idling the main looper runs any work the click posted before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.evrotia.go.mini.launcher", market.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void checkFromSettingsReportsTheAnswerAndAFailure() throws Exception {
        Settings settings = new Settings();
        // No server is running yet, so this check fails: settings receive "loading" and then null.
        UpdateManager.getInstance(activity).checkUpdate(settings);
        Waits.until(() -> settings.calls.size() == 2);
        assertEquals("loading", settings.calls.get(0));
        assertNull(settings.calls.get(1));

        serveAnswer(NEWER);
        settings.calls.clear();
        // With the server up, the same singleton's second check delivers the parsed UpdateInfo as
        // the second call.
        UpdateManager.getInstance(activity).checkUpdate(settings);
        Waits.until(() -> settings.calls.size() == 2);
        UpdateInfo info = (UpdateInfo) settings.calls.get(1);
        assertEquals(2, info.status);
        assertEquals("9.9", info.versionName);
    }
}
