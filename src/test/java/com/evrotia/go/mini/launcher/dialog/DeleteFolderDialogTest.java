/*
 * Robolectric test that opens the app drawer and long-presses the item in the first cell of the
 * first page, the folder. It drags the folder onto the delete drop target and presses Done in the
 * dialog that appears. It then checks the dialog title, that the dialog closed, and the drawer's
 * labels afterwards. Finally it waits until no stored row has the folder's id or the folder as its
 * container.
 */
package com.evrotia.go.mini.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Drawers;
import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Touches;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.FolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's folder "Tools" (Calculator, Clock) dragged onto the delete button. */
@RunWith(RobolectricTestRunner.class)
public class DeleteFolderDialogTest {

    @Test
    public void doneDeletesTheFolderAndItsAppsComeBackToTheDrawer() throws Exception {
        Launcher launcher = Home.start();
        // Opens the drawer; the idle that follows gives its pages time to fill before a cell is
        // read.
        launcher.toggleAllApps();
        Waits.idle(1000);
        View folder = Drawers.item(launcher.appsViewPage, 0, 0);
        // The folder's info is kept now, since its id is needed for the row check once the folder
        // is gone.
        FolderInfo info = (FolderInfo) folder.getTag();
        Touches.longPressAndDrag(launcher, Touches.at(folder, 0.5f, 0.5f),
                Touches.at(launcher.getDeleteDropTarget(), 0.5f, 0.5f));
        Waits.idle(1000);
        DeleteFolderDialog dialog = (DeleteFolderDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tools", ((TextView) dialog.findViewById(R.id.delete_dialog_title)).getText().toString());
        dialog.findViewById(R.id.delete_dialog_button_done).performClick();
        Waits.idle(1000);
        assertFalse(dialog.isShowing());
        // The drawer is toggled again and idled before its first page's labels are read.
        launcher.toggleAllApps();
        Waits.idle(1000);
        assertFalse(Drawers.labels(launcher.appsViewPage, 0).contains("Tools"));
        assertTrue(Drawers.labels(launcher.appsViewPage, 0).contains("Calculator"));
        // Waits until no row is left for the folder itself or for any item whose container is the
        // folder.
        Homes.awaitRows(FavoritesContract.notifyUri, "_id = " + info.id + " or container = " + info.id, 0);
    }
}
