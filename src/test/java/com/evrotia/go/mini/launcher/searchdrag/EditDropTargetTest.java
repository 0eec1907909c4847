/*
 * Drags home screen, drawer and folder items onto the bar's edit target and drives the
 * EditIconDialog that it opens. For a folder or shortcut, the dialog starts with the item's title.
 * Confirming a new title changes the model and the visible label at once, and the stored row
 * later, which storedTitle reads back. For a drawer app, the dialog's menu offers app info and a
 * store page, and each is started as an activity. Drops go through the DragHome harness: a long
 * press, a move to the target's centre, and a release.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.DragHome;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.folder.FolderIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Items dragged onto the edit target of the bar at the top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditDropTargetTest {

    @Test
    public void folderDroppedOnEditTargetIsRenamed() throws Exception {
        DragHome home = new DragHome();
        FolderIcon folderIcon = (FolderIcon) home.item(3, 3);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        home.longPress(folderIcon);
        EditDropTarget target = (EditDropTarget) home.launcher.findViewById(R.id.edit_target_text);
        assertTrue(target.isShown());
        home.moveTo(home.center(target));
        home.release();
        EditIconDialog dialog = home.launcher.editIconDialog;
        assertTrue(dialog.isShowing());
        // The dialog is filled with the folder's current title.
        assertEquals(folder.title.toString(), dialog.titleEdit.getText().toString());
        dialog.titleEdit.setText("Games");
        dialog.confirmButton.performClick();
        // The folder icon's label changes at once, and the icon is visible again after the drag.
        assertEquals("Games", folderIcon.folderTitle.getText().toString());
        assertEquals(View.VISIBLE, folderIcon.getVisibility());
        // The provider row with the folder's id holds the new title once the write lands.
        Waits.until(() -> "Games".equals(storedTitle(home, folder.id)));
    }

    @Test
    public void drawerAppOnEditTargetOpensDialogWhoseMenuOpensAppInfoAndMarket() throws Exception {
        DragHome home = new DragHome();
        home.longPress(home.drawerIcon("Phone"));
        home.moveTo(home.center(home.launcher.findViewById(R.id.edit_target_text)));
        home.release();
        EditIconDialog dialog = home.launcher.editIconDialog;
        assertEquals("Phone", dialog.titleEdit.getText().toString());
        // The menu button opens a popup window, and its list is taken from the newest popup
        // Robolectric has seen.
        dialog.menuButton.performClick();
        ListView menu = (ListView) shadowOf(home.launcher.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menuListView);
        // There are two entries: app info at position 0 and the store page at position 1.
        assertEquals(2, menu.getAdapter().getCount());
        View appInfo = menu.getAdapter().getView(0, null, menu);
        assertEquals("App info", ((TextView) appInfo.findViewById(R.id.menuItemText)).getText().toString());
        menu.performItemClick(appInfo, 0, 0);
        Intent details = shadowOf(home.launcher).getNextStartedActivity();
        // App info opens the system details screen for the app's package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.android.dialer", details.getData().getSchemeSpecificPart());
        // The popup is opened again, and its list is looked up afresh from the newest popup before
        // entry 1 is clicked.
        dialog.menuButton.performClick();
        menu = (ListView) shadowOf(home.launcher.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menuListView);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent market = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals("market://details?id=com.android.dialer", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        // The drop the edit target does not take leaves the home screen's drags on.
        dialog.dismiss();
        // A long press on a home item still starts a drag after the dialog closes.
        home.longPress(home.item(1, 3));
        assertTrue(home.launcher.isDragging());
    }

    @Test
    public void shortcutDraggedOutOfFolderOnEditTargetIsRenamed() throws Exception {
        DragHome home = new DragHome();
        FolderInfo folder = (FolderInfo) home.item(3, 3).getTag();
        // A tap opens the folder, and waitFor(500) gives the folder time to open before its
        // content view is searched.
        home.tap(home.center(home.item(3, 3)));
        home.waitFor(500);
        ViewGroup content = (ViewGroup) home.launcher.findViewById(R.id.folder_content);
        // Child 0 of the open folder's content is the first shortcut in it.
        ShortcutInfo calculator = (ShortcutInfo) content.getChildAt(0).getTag();
        home.longPress(content.getChildAt(0));
        home.moveTo(home.center(home.launcher.findViewById(R.id.edit_target_text)));
        home.release();
        EditIconDialog dialog = home.launcher.editIconDialog;
        assertEquals(calculator.title.toString(), dialog.titleEdit.getText().toString());
        dialog.titleEdit.setText("Sums");
        dialog.confirmButton.performClick();
        // The rename changes the shortcut object itself, and the shortcut stays in the folder even
        // though it was dragged out onto the target.
        assertEquals("Sums", calculator.title.toString());
        assertTrue(folder.items.contains(calculator));
        Waits.until(() -> "Sums".equals(storedTitle(home, calculator.id)));
    }

    static String storedTitle(DragHome home, long id) {
        // Looks up one row by its _id, with the id bound as an argument. Returns null when no such
        // row exists.
        try (Cursor c = home.launcher.getContentResolver().query(FavoritesContract.notifyUri,
                new String[] {"title"}, "_id=?", new String[] {String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
