/*
 * Drives the hide-apps screen under Robolectric from a launcher started by Home.start, checking
 * that Done stores the checked apps and that Cancel leaves everything as it was. Each test opens
 * the screen through open(), which records a for-result request on the launcher and builds the
 * activity from that same intent. The activity's result is then handed back with receiveResult, so
 * the launcher's own result handling runs. Two helpers read the outcome: listed walks the model's
 * apps by usage, and hidden reads the isHide column from the hide provider.
 */
package com.evrotia.go.mini.launcher.hide.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.folder.EditRows;
import com.evrotia.go.mini.launcher.data.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The hide-apps screen as the drawer's menu opens it (request 1). */
@RunWith(RobolectricTestRunner.class)
public class HideAppActivityTest {
    private Launcher launcher;
    private Intent intent;

    @Before
    public void start() throws Exception {
        launcher = Home.start();
        // Kept in a field because receiveResult must get the same intent that open passed to
        // startActivityForResult, so the shadow can match it to the pending request.
        intent = new Intent(launcher, HideAppActivity.class);
    }

    @Test
    public void doneStoresTheHiddenAppsAndTheDrawerLeavesThemOut() throws Exception {
        HideAppActivity activity = open();
        EditRows.row(activity, "Camera").performClick();
        activity.findViewById(R.id.folder_edit_button_done).performClick();
        // Done only sets a result on the hide screen; the launcher's result handling runs only
        // when that code and data are passed on here.
        shadowOf(launcher).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // Polls until the drawer list reflects the change; requiring Browser as well shows that
        // only Camera was dropped, not the whole list.
        Waits.until(() -> !listed(launcher, "Camera") && listed(launcher, "Browser"));
        // A value of 1 means a stored row with the hide flag set; hidden gives -1 when no row
        // exists, so a missing row cannot pass.
        Waits.until(() -> hidden("com.android.camera2") == 1);
        // A freshly opened screen reads the stored flag back as a checked box.
        assertTrue(EditRows.checkBox(open(), "Camera").isChecked());
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        HideAppActivity activity = open();
        EditRows.row(activity, "Camera").performClick();
        activity.findViewById(R.id.folder_edit_button_cancel).performClick();
        // Cancel sets RESULT_CANCELED, and null data is passed on below just as the launcher would
        // receive it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        shadowOf(launcher).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // Runs a second of main-looper time so anything posted after the result has run before the
        // checks show that nothing changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(listed(launcher, "Camera"));
        // Still unchecked on reopening, so the tap before Cancel stored nothing.
        assertFalse(EditRows.checkBox(open(), "Camera").isChecked());
    }

    /** A letter of the index bar brings its section's first app to the top of the list. */
    @Test
    public void letterBarJumpsToItsSection() {
        HideAppActivity activity = open();
        // jumpTo gives the title of the row brought to the top; Calculator is expected to sort
        // before Camera in the C section.
        assertEquals("Calculator", EditRows.jumpTo(activity, activity.sectionTitles, "C"));
    }

    private HideAppActivity open() {
        // Records a pending for-result request with code 1 on the launcher's shadow; building
        // HideAppActivity from the same intent then takes the place of the system starting it.
        launcher.startActivityForResult(intent, 1);
        return Robolectric.buildActivity(HideAppActivity.class, intent).setup().visible().get();
    }

    /** Whether the drawer's apps include one of that title. */
    private static boolean listed(Launcher launcher, String title) {
        // Items come back as Object, so each is cast to AppInfo; hidden entries are skipped, so an
        // app the model still holds but hides counts as not listed.
        for (Object app : launcher.getModel().getAppsByUsage()) {
            // contentEquals compares the String with the title whatever CharSequence it is.
            if (!((AppInfo) app).hidden && title.contentEquals(((AppInfo) app).title)) {
                return true;
            }
        }
        return false;
    }

    private int hidden(String packageName) {
        // Looks the row up by package name; try-with-resources closes the cursor on every path.
        try (Cursor c = launcher.getContentResolver().query(AppHideUris.silentUri, new String[] {"isHide"},
                "packageName = ?", new String[] {packageName}, null)) {
            // -1 tells "no row stored" apart from a stored flag of 0.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
