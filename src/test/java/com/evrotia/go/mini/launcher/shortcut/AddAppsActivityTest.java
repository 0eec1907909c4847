/*
 * Covers the add-apps screen, started from the add menu of an empty cell or directly with a
 * container extra. The first test follows the whole round trip: the launcher starts the screen for
 * a result with request code 17, checked rows and done build the result, and the test hands that
 * result back to the launcher because Robolectric does not deliver it. The second test checks the
 * limit the screen puts on checked rows. start gives each test its own launcher.
 */
package com.evrotia.go.mini.launcher.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.folder.EditRows;
import com.evrotia.go.mini.launcher.data.FavoritesContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The add-apps screen as the add menu of an empty cell opens it (request 17). */
@RunWith(RobolectricTestRunner.class)
public class AddAppsActivityTest {
    /**
     * Fresh launcher for each test, set in start.
     */
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        launcher = Home.start();
    }

    @Test
    public void checkedAppsArePlacedFromTheTappedCell() throws Exception {
        // Opens the add menu on the cell at 2, 1 and picks the apps entry.
        Homes.addMenu(launcher, 2, 1, R.id.new_shortcut_apps_parent);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(17, started.requestCode);
        // visible() attaches the activity's views to a window before the rows are clicked.
        AddAppsActivity activity = Robolectric.buildActivity(AddAppsActivity.class, started.intent).setup().visible().get();
        // Checks two rows in order, Calculator first.
        EditRows.row(activity, "Calculator").performClick();
        EditRows.row(activity, "Clock").performClick();
        // Done sets the activity's result code and intent, read back on the next line.
        activity.findViewById(R.id.folder_edit_button_done).performClick();
        shadowOf(launcher).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The first checked app goes into the tapped cell 2, 1.
        assertEquals("Calculator", ((TextView) launcher.getWorkspace().getCurrentLayout().getChildAt(2, 1)).getText().toString());
        // Waits until both apps are stored in the desktop container -100.
        Homes.awaitRows(FavoritesContract.notifyUri, "title in ('Calculator', 'Clock') and container = -100", 2);
    }

    /** As many apps as the page has free cells: then a tap on another row only tells so. */
    @Test
    public void noMoreAppsThanFreeCells() {
        // Container extra 1 and no tapped cell; with it the screen allows one checked app, as the
        // toast shows.
        Intent intent = new Intent(launcher, AddAppsActivity.class).putExtra("key_folderinfo_CONTAINER", 1);
        AddAppsActivity activity = Robolectric.buildActivity(AddAppsActivity.class, intent).setup().visible().get();
        EditRows.row(activity, "Calculator").performClick();
        EditRows.row(activity, "Clock").performClick();
        assertTrue(EditRows.checkBox(activity, "Calculator").isChecked());
        // The second tap is refused, leaving Clock unchecked.
        assertFalse(EditRows.checkBox(activity, "Clock").isChecked());
        // The toast names the limit of 1.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1"));
    }
}
