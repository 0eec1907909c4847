/*
 * Exercises drag and drop on a first-run home screen through DragHome, which feeds touches to the
 * drag layer and steps both the wall clock and the main looper. Each test builds a fresh home,
 * long-presses an item, slides the finger, and waits wherever a drag timer must fire (page turn,
 * drop outline, folder ring) before releasing. The tests then check the views, and the favorites
 * row that DragHome.stored reads back as container, screen, cellX, cellY. Database writes are
 * awaited with Waits.until, since they can land after the release returns.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.dock.DockView;
import com.evrotia.go.mini.launcher.dock.Hotseat;
import com.evrotia.go.mini.launcher.drag.DragView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Long press, drag and drop of the items of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DragDropTest {

    @Test
    public void dragToNextPageMovesItemThere() throws Exception {
        DragHome home = new DragHome();
        Workspace workspace = home.launcher.workspace;
        int startPage = workspace.getCurrentPage();
        View contacts = home.longPress(0, 3);
        ItemInfo item = (ItemInfo) contacts.getTag();
        DragView picture = home.dragView();
        int[] c = home.center(contacts);
        // Width minus 2 puts the finger just inside the workspace's right edge, at the icon's
        // height, so the drag stays over the page but sits in the edge zone.
        home.moveTo(new int[] {workspace.getWidth() - 2, c[1]});
        // Held at the edge, the next page turns in.
        home.waitFor(900);
        assertEquals(startPage + 1, workspace.getCurrentPage());
        int[] target = home.cellCenter(home.page(), 1, 1);
        home.moveTo(target);
        // The picture's centre must lie within half its height of the target's y, so it follows
        // the finger while allowing for where on the icon it was grabbed.
        assertEquals(target[1], picture.getTop() + picture.getHeight() / 2, picture.getHeight() / 2);
        home.waitFor(300);
        // cellDrawnWith catches the canvas call that draws the picture's own bitmap and maps its
        // centre back to a cell, so this proves the drop outline sits at (1, 1).
        assertArrayEquals(new int[] {1, 1}, home.cellDrawnWith(home.page(), picture.getBitmap()));
        home.release();
        assertNull(home.dragView());
        assertSame(contacts, home.item(1, 1));
        assertEquals(View.VISIBLE, contacts.getVisibility());
        // -100 is the container that DragHome.row writes for desktop pages; the row must now name
        // the turned-to page and cell 1,1.
        Waits.until(() -> Arrays.equals(new long[] {-100, startPage + 1, 1, 1}, home.stored(item)));
    }

    @Test
    public void dragHeldAtDockEdgeTurnsDockPageAndDropsThere() throws Exception {
        DragHome home = new DragHome();
        DockView dock = home.launcher.dock;
        int startPage = dock.getCurrentPage();
        // The dock's pages stand in the order 1, 0, 2: the one on the left is page 1.
        Hotseat left = (Hotseat) dock.getPageAt(startPage - 1);
        View contacts = home.item(0, 3);
        ItemInfo item = (ItemInfo) contacts.getTag();
        home.longPress(contacts);
        // x of 1 is the dock's left edge, at the dock's vertical centre.
        home.moveTo(new int[] {1, home.center(dock)[1]});
        home.waitFor(900);
        assertEquals(startPage - 1, dock.getCurrentPage());
        home.moveTo(home.cellCenter(left.getLayout(), 2, 0));
        home.release();
        assertSame(contacts, left.getLayout().getChildAt(2, 0));
        // The row takes the dock's container value -101 and screen 1, the left page per the order
        // noted above.
        Waits.until(() -> Arrays.equals(new long[] {-101, 1, 2, 0}, home.stored(item)));
    }

    @Test
    public void iconDroppedOnIconMakesFolderOfBoth() throws Exception {
        DragHome home = new DragHome();
        View contacts = home.item(0, 3);
        ShortcutInfo dragged = (ShortcutInfo) contacts.getTag();
        ShortcutInfo under = (ShortcutInfo) home.item(1, 3).getTag();
        home.longPress(contacts);
        home.moveTo(home.cellCenter(home.page(), 1, 3));
        home.waitFor(300);
        // The ring shows on the icon, the picture half through.
        assertEquals(DragView.DROP_MODE_FOLDER, home.dragView().getDropMode());
        home.release();
        assertNull(home.item(0, 3));
        FolderInfo folder = (FolderInfo) home.item(1, 3).getTag();
        assertTrue(home.item(1, 3) instanceof FolderIcon);
        // The folder lists the icon that was under first and the dragged one second.
        assertEquals(Arrays.asList(under, dragged), folder.items);
        // stored(dragged) is checked for null first because the query can run before the row is
        // written.
        Waits.until(() -> home.stored(dragged) != null && home.stored(dragged)[0] == folder.id
                && home.stored(under)[0] == folder.id);
        // The folder takes the cell of the icon it was dropped on, on the same screen.
        assertArrayEquals(new long[] {-100, folder.screen, 1, 3}, home.stored(folder));
    }

    @Test
    public void pressWithoutMovingOpensItemMenu() throws Exception {
        DragHome home = new DragHome();
        ItemInfo item = (ItemInfo) home.longPress(1, 3).getTag();
        home.release();
        // menuEntries keeps the clickable texts in view order, so this checks the menu's order as
        // well as its labels.
        assertEquals(Arrays.asList("Remove", "Open", "Uninstall", "Edit"),
                new ArrayList<>(home.menuEntries().keySet()));
        home.menuEntries().get("Remove").performClick();
        assertNull(home.item(1, 3));
        // Remove deletes the favorites row, so stored answers null once the write lands.
        Waits.until(() -> home.stored(item) == null);
    }

    @Test
    public void itemMenuOpensUninstallsAndEditsTheApp() throws Exception {
        DragHome home = new DragHome();
        ShadowActivity shadow = shadowOf(home.launcher);
        home.longPress(home.item(1, 3));
        home.release();
        home.menuEntries().get("Open").performClick();
        assertEquals("com.android.browser", shadow.getNextStartedActivity().getComponent().getPackageName());
        home.longPress(home.item(1, 3));
        home.release();
        home.menuEntries().get("Uninstall").performClick();
        Intent details = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The data is a package URI; its scheme-specific part is the package name.
        assertEquals("com.android.browser", details.getData().getSchemeSpecificPart());
        home.longPress(home.item(1, 3));
        home.release();
        home.menuEntries().get("Edit").performClick();
        assertTrue(home.launcher.editIconDialog.isShowing());
        assertEquals("Browser", home.launcher.editIconDialog.titleEdit.getText().toString());
    }

    @Test
    public void dropOnFullPageIsRefusedAndItemStays() throws Exception {
        // Page 3 is full of shortcuts.
        ContentValues[] rows = new ContentValues[16];
        for (int i = 0; i < rows.length; i++) {
            // i % 4 and i / 4 fill a 4 by 4 grid row by row, so i = 5 lands at (1, 1), which is
            // why that cell must still show "Web 5".
            rows[i] = DragHome.row(600 + i, 1, 3, i % 4, i / 4, 1, 1);
            rows[i].put("title", "Web " + i);
            rows[i].put("intent", new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/" + i)).toUri(0));
        }
        DragHome home = new DragHome(rows);
        CellLayout page = home.page();
        // The folder at 3,3 is on page 2, where the first run starts; the rows above fill page 3.
        View folderIcon = home.item(3, 3);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        home.longPress(folderIcon);
        // Dragging to the right edge turns to the full page 3.
        home.moveTo(new int[] {home.launcher.workspace.getWidth() - 2, home.center(folderIcon)[1]});
        home.waitFor(900);
        home.moveTo(home.cellCenter(home.page(), 1, 1));
        home.waitFor(300);
        home.release();
        assertEquals("No more room on the home screen.", ShadowToast.getTextOfLatestToast());
        // page was taken before the turn, so it is still page 2, where the refused item must come
        // back.
        assertSame(folderIcon, page.getChildAt(3, 3));
        assertEquals(View.VISIBLE, folderIcon.getVisibility());
        assertEquals("Web 5", ((TextView) home.item(1, 1)).getText().toString());
        // The folder's row is untouched: desktop container, screen 2, cell 3,3.
        assertArrayEquals(new long[] {-100, 2, 3, 3}, home.stored(folder));
    }
}
