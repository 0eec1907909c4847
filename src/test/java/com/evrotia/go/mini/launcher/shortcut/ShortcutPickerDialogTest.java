/*
 * Checks the shortcut picker opened from the add menu: it lists the shortcut-making activities of
 * installed apps, and picking one starts that activity for a result with request code 25. The test
 * plays the app's answer back into the launcher with a name and a call intent. It then checks the
 * new shortcut on the tapped cell and in the favorites provider.
 */
package com.evrotia.go.mini.launcher.shortcut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.FavoritesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shortcut picker of the add menu: the apps' shortcut activities, one made into a shortcut. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPickerDialogTest {

    @Test
    public void chosenShortcutActivityMakesAShortcutAtTheTappedCell() throws Exception {
        // Installs an app with a shortcut-making activity before the launcher starts, so the
        // picker lists it.
        ComponentName dial = Homes.installShortcutMaker(RuntimeEnvironment.getApplication());
        Launcher launcher = Home.start();
        // Opens the add menu on cell 2, 1 and picks the shortcuts entry, which shows the picker
        // dialog.
        Homes.addMenu(launcher, 2, 1, R.id.new_shortcut_added_parent);
        ShortcutPickerDialog dialog = (ShortcutPickerDialog) ShadowDialog.getLatestDialog();
        // Builds row 0 from the dialog's adapter; it is the installed Direct dial activity.
        View row = dialog.adapter.getView(0, null, dialog.listView);
        assertEquals("Direct dial", ((TextView) row.findViewById(R.id.new_shortcuts_txt)).getText().toString());
        // Clicking the row's parent view starts the chosen activity for a result.
        row.findViewById(R.id.new_shortcuts_parent).performClick();
        ShadowActivity.IntentForResult create = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(25, create.requestCode);
        // The activity is started explicitly at the component the installer returned.
        assertEquals(dial, create.intent.getComponent());
        // Hands back the result Robolectric does not deliver: a shortcut named Dial Bob with a
        // call intent.
        shadowOf(launcher).receiveResult(create.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Dial Bob")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"))));
        // The shortcut lands in the tapped cell.
        assertEquals("Dial Bob", ((TextView) launcher.getWorkspace().getCurrentLayout().getChildAt(2, 1)).getText().toString());
        // It is stored once with that title at cellX 2, cellY 1.
        Homes.awaitRows(FavoritesContract.notifyUri, "title = 'Dial Bob' and cellX = 2 and cellY = 1", 1);
    }
}
