/*
 * Robolectric tests of the home page's folder, which openFolder opens with a tap before each test.
 * They check that the folder opens onto the drag layer and can launch an app, and that the icon's
 * preview bitmap is drawn. They also check that an edited title is stored on close, and that
 * dragging one of two items out replaces the folder with the remaining app. View state is checked
 * directly, while stored rows are polled through the content resolver because they are written
 * asynchronously.
 */
package com.evrotia.go.mini.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.HomeScreenTest;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Touches;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** The default workspace's folder "Tools" (Calculator, Clock) on the home page. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private Launcher launcher;
    private FolderIcon icon;
    private ViewGroup content;

    @Before
    public void openFolder() throws Exception {
        launcher = Home.start();
        icon = HomeScreenTest.folderIcon(launcher.workspace.getCurrentLayout());
        Touches.tap(launcher, icon);
        Waits.idle(500);
        // The folder's item views; the tests read them by index, with child 0 being Calculator.
        content = icon.folder.findViewById(R.id.folder_content);
    }

    /** The icon's preview fades into the open folder. */
    @Test
    public void tapOpensTheFolderAndAnAppInsideLaunches() {
        assertSame(launcher.getDragLayer(), icon.folder.getParent());
        // While the folder is open, the icon's preview is fully transparent.
        assertEquals(0f, icon.animParams.alpha, 0f);
        assertEquals(2, content.getChildCount());
        assertEquals("Calculator", ((TextView) content.getChildAt(0)).getText().toString());
        Touches.tap(launcher, content.getChildAt(0));
        // The tap on an item starts an activity; its component names the item's package.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.android.calculator2", started.getComponent().getPackageName());
    }

    /** Its two items fill the top quarters of the icon's plate; the bottom quarters stay plain. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconPreviewsItsFirstItems() {
        // The folder icon's preview is the bitmap background of its content view.
        Bitmap preview = ((BitmapDrawable) icon.contentView.getBackground()).getBitmap();
        // The bottom-right quarter stays plain with two items, so it serves as the empty reference
        // for the other quarters.
        Bitmap empty = quarter(preview, 1, 1);
        assertFalse(quarter(preview, 0, 0).sameAs(empty));
        assertFalse(quarter(preview, 1, 0).sameAs(empty));
        assertTrue(quarter(preview, 0, 1).sameAs(empty));
    }

    /** The middle of the quarter of the bitmap, where an item's icon goes. */
    private static Bitmap quarter(Bitmap bitmap, int x, int y) {
        int half = bitmap.getWidth() / 2;
        return Bitmap.createBitmap(bitmap, x * half + half / 4, y * half + half / 4, half / 2, half / 2);
    }

    @Test
    public void titleEditedInTheFolderIsStoredWhenItCloses() throws Exception {
        TextView title = icon.folder.findViewById(R.id.folder_name_edit);
        title.requestFocus();
        title.setText("Utilities");
        // A tap at the middle of the folder's top edge, 5% down, closes it; closing detaches the
        // folder from its parent and stores the title.
        Touches.tap(launcher, Touches.at(icon.folder, 0.5f, 0.05f));
        Waits.idle(500);
        assertNull(icon.folder.getParent());
        assertEquals("Utilities", icon.folderTitle.getText().toString());
        Waits.until(() -> "Utilities".equals(column(icon.getInfo().id, "title")));
    }

    /** The last item left takes the folder's place, and the folder's row goes. */
    @Test
    public void appDraggedOutLeavesTheOtherInTheFolderPlace() throws Exception {
        CellLayout page = launcher.workspace.getCurrentLayout();
        int[] cell = new int[2];
        // cellToPoint gives the offset of cell (1, 1) inside the page; adding the page's screen
        // position and half a cell drops the drag at that cell's centre.
        page.cellToPoint(1, 1, cell);
        float[] at = Touches.at(page, 0, 0);
        // Child 1 is Clock, the second item, so Calculator is the one left in the folder.
        Touches.longPressAndDrag(launcher, Touches.at(content.getChildAt(1), 0.5f, 0.5f),
                new float[] {at[0] + cell[0] + page.getCellWidth() / 2f, at[1] + cell[1] + page.getCellHeight() / 2f});
        Waits.idle(500);
        long folderId = icon.getInfo().id;
        assertNull(icon.getParent());
        // The remaining app's view takes the cell the folder held.
        View calculator = page.getChildAt(icon.getInfo().cellX, icon.getInfo().cellY);
        assertEquals("Calculator", ((TextView) calculator).getText().toString());
        // The folder's own row is deleted once only one app is left.
        Waits.until(() -> column(folderId, "title") == null);
        // Clock lands at cell 1,1 of container -100, and Calculator takes the folder's old cell,
        // 3,3.
        Waits.until(() -> "-100 1 1".equals(place("Clock")) && "-100 3 3".equals(place("Calculator")));
    }

    /**
     * The value of one column of the favorites row with that id, as a string, or null when the row
     * no longer exists.
     */
    private String column(long id, String column) {
        try (Cursor c = launcher.getContentResolver().query(FavoritesContract.uri, new String[] {column},
                "_id = ?", new String[] {String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** "container cellX cellY" of the item with that title. */
    private String place(String title) {
        // Only rows with a negative container are read, such as -100, so an item still stored
        // inside a folder is not matched.
        try (Cursor c = launcher.getContentResolver().query(FavoritesContract.uri,
                new String[] {"container", "cellX", "cellY"}, "title = ? and container < 0", new String[] {title}, null)) {
            return c.moveToFirst() ? c.getLong(0) + " " + c.getInt(1) + " " + c.getInt(2) : null;
        }
    }
}
