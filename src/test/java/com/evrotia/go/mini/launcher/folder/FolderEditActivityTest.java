/*
 * Robolectric tests of FolderEditActivity, reached from the home folder's Edit button, from a
 * new-folder request, and through its index bar. Each activity is built from the intent the
 * launcher started. Its result code and intent are fed back with receiveResult. The tests then
 * check the folder in the launcher's model and the rows stored with the folder as their container.
 */
package com.evrotia.go.mini.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.HomeScreenTest;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Touches;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderEditActivityTest {
    private Launcher launcher;

    /**
     * A fresh launcher for each test, so folder changes in one test do not carry into the next.
     */
    @Before
    public void start() throws Exception {
        launcher = Home.start();
    }

    /** The Edit button of the open folder "Tools" (Calculator, Clock); OK stores the choice. */
    @Test
    public void okStoresTheCheckedAppsAsTheFolderContents() throws Exception {
        FolderIcon icon = HomeScreenTest.folderIcon(launcher.workspace.getCurrentLayout());
        Touches.tap(launcher, icon);
        Waits.idle(500);
        icon.folder.findViewById(R.id.folder_edit_contents).performClick();
        // The Edit button starts the activity for a result with request code 13; the new-folder
        // test reuses 13 for the same path.
        ShadowActivity.IntentForResult edit = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(13, edit.requestCode);
        FolderEditActivity activity = Robolectric.buildActivity(FolderEditActivity.class, edit.intent).setup().visible().get();
        // Clock is in the folder, so its box starts checked; tapping its row unchecks it and
        // tapping Contacts checks that one, leaving Calculator and Contacts.
        assertTrue(EditRows.checkBox(activity, "Clock").isChecked());
        EditRows.row(activity, "Clock").performClick();
        EditRows.row(activity, "Contacts").performClick();
        activity.findViewById(R.id.folder_edit_button_done).performClick();
        assertTrue(activity.isFinishing());
        // The result is not delivered on its own here; receiveResult hands the activity's code and
        // intent back to the launcher for the request that started it.
        shadowOf(launcher).receiveResult(edit.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Waits.idle(500);
        FolderInfo info = icon.getInfo();
        assertEquals(Arrays.asList("Calculator", "Contacts"), titles(info.items));
        // Stored rows are written asynchronously, so this polls until the folder's rows, ordered
        // by cellX, match the model.
        Waits.until(() -> stored(info.id).equals(Arrays.asList("Calculator", "Contacts")));
    }

    /** As the drawer's menu asks for a new folder: one app is not enough, two make the folder. */
    @Test
    public void newFolderTakesTwoAppsAtLeast() throws Exception {
        // Folder id -1 and an empty content list make the activity edit a new folder instead of an
        // existing one.
        Intent intent = new Intent(launcher, FolderEditActivity.class).putExtra("key_folderinfo_id", -1L)
                .putStringArrayListExtra("key_folderinfo_content", new ArrayList<String>());
        // Recording the start for result lets receiveResult below match this intent to request 13.
        launcher.startActivityForResult(intent, 13);
        FolderEditActivity activity = Robolectric.buildActivity(FolderEditActivity.class, intent).setup().visible().get();
        EditRows.checkBox(activity, "Camera").performClick();
        activity.findViewById(R.id.folder_edit_button_done).performClick();
        // With only one app checked, Done leaves the activity open and shows the
        // folder_edit_less_tips toast.
        assertFalse(activity.isFinishing());
        assertEquals(launcher.getString(R.string.folder_edit_less_tips), ShadowToast.getTextOfLatestToast());
        EditRows.checkBox(activity, "Browser").performClick();
        activity.findViewById(R.id.folder_edit_button_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new folder is appended to the unsorted favorites, so the size taken before the
        // result is the index where it should appear.
        int before = launcher.getModel().getFavoritesUnsorted().size();
        shadowOf(launcher).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Waits.idle(500);
        FolderInfo folder = (FolderInfo) launcher.getModel().getFavoritesUnsorted().get(before);
        assertEquals(Arrays.asList("Camera", "Browser"), titles(folder.items));
        Waits.until(() -> stored(folder.id).equals(Arrays.asList("Camera", "Browser")));
    }

    /** A letter of the index bar brings its section's first app to the top of the list. */
    @Test
    public void letterBarJumpsToItsSection() throws Exception {
        Intent intent = new Intent(launcher, FolderEditActivity.class).putExtra("key_folderinfo_id", 5L);
        FolderEditActivity activity = Robolectric.buildActivity(FolderEditActivity.class, intent).setup().visible().get();
        Waits.idle(500);
        // A tap on the C letter of the index bar should bring Calculator to the top of the list.
        assertEquals("Calculator", EditRows.jumpTo(activity, activity.sectionTitles, "C"));
    }

    /**
     * String.valueOf turns each title into plain text, and a null title into "null".
     */
    private static List<String> titles(List<ShortcutInfo> items) {
        List<String> titles = new ArrayList<String>();
        for (ShortcutInfo item : items) {
            titles.add(String.valueOf(item.title));
        }
        return titles;
    }

    /** The titles of the rows stored in the folder, in their order. */
    private List<String> stored(long folderId) {
        List<String> titles = new ArrayList<String>();
        try (Cursor c = launcher.getContentResolver().query(FavoritesContract.uri, new String[] {"title"},
                "container = ?", new String[] {String.valueOf(folderId)}, "cellX")) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }
}
