/*
 * Tests the icon edit dialog, reached from a home item's menu or by dropping a drawer app on the
 * edit target. Each test builds a DragHome, opens the dialog, optionally opens the icon manager
 * through the dialog's icon and picks the first default icon, then confirms a new title. The
 * outcome is checked three ways: awaitStored polls the favorites provider for a row with the new
 * title and decodes its icon blob, HomeIcons reads the label and centre pixel of the home cell or
 * drawer entry, and red judges that centre colour within loose bounds.
 */
package com.evrotia.go.mini.launcher.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.DragHome;
import com.evrotia.go.mini.launcher.HomeIcons;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The edit dialog of the item menu's Edit and of the edit target: titles and icons saved and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IconEditorTest {

    /**
     * Loose bounds accept the small colour shifts that scaling and PNG or bitmap encoding of the
     * stored and drawn icon can bring.
     */
    private static boolean red(int color) { // icons0, 229/57/53
        return Color.red(color) > 200 && Color.green(color) < 90;
    }

    /** The edit dialog of the item at the cell of the current page, from its menu's Edit. */
    private static EditIconDialog edit(DragHome home, int cellX, int cellY) {
        // A long press released in place, with no move, opens the item's menu, from which Edit is
        // tapped.
        home.longPress(home.item(cellX, cellY));
        home.release();
        home.menuEntries().get("Edit").performClick();
        // The launcher keeps the dialog it opened, so the test reads it from there.
        return home.launcher.editIconDialog;
    }

    private static void confirm(EditIconDialog dialog, String title) {
        dialog.titleEdit.setText(title);
        dialog.confirmButton.performClick();
        // Idling runs whatever the confirm click posted before the caller starts waiting on the
        // database or views.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the item's row with that title (the model writes on its worker thread); gives its stored icon. */
    private static Bitmap awaitStored(String title) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand the decoded bitmap out, since a captured local
        // must be effectively final.
        Bitmap[] icon = new Bitmap[1];
        Waits.until(() -> {
            try (Cursor row = app.getContentResolver().query(FavoritesContract.notifyUri, new String[] {"icon"},
                    "title=?", new String[] {title}, null)) {
                // A row without an icon blob gives null here, and awaitStored then returns null:
                // the wait ends once any row has the title, icon or not.
                byte[] data = row.moveToFirst() ? row.getBlob(0) : null;
                icon[0] = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                return row.getCount() > 0;
            }
        });
        return icon[0];
    }

    @Test
    public void anIconFromTheIconManagerAndANewTitleAreSavedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DragHome home = new DragHome();
        EditIconDialog dialog = edit(home, 0, 3); // Contacts
        assertTrue(dialog.isShowing());
        dialog.titleEdit.setText("People");
        dialog.iconView.performClick();

        // Tapping the dialog's icon only starts the icon manager; its recorded intent is used here
        // to build that activity.
        Intent open = shadowOf(home.launcher).getNextStartedActivity();
        IconsManagerActivity icons = Robolectric.buildActivity(IconsManagerActivity.class, open).setup().visible().get();
        IconsPagerAdapter pages = icons.pagerAdapter;
        // The titles fix the page order: app icons first, default icons second, and the more page
        // last.
        assertEquals(app.getString(R.string.icon_edit_app_part), pages.getPageTitle(0));
        assertEquals(app.getString(R.string.icon_edit_default_part), pages.getPageTitle(1));
        assertEquals(app.getString(R.string.icon_edit_more), pages.getPageTitle(pages.getCount() - 1));
        pickRed(icons);
        // The dialog's icon is red before confirm, so the pick reached the dialog before anything
        // was stored.
        assertTrue(red(HomeIcons.middle(dialog.icon)));

        // The title is set again because confirm always writes the text it is given; the value is
        // unchanged.
        confirm(dialog, "People");
        awaitStored("People");
        // Polled because the cell shows the new title only after the item is bound again from the
        // stored row.
        Waits.until(() -> "People".equals(HomeIcons.label(home.item(0, 3)))); // bound again from the database
        assertTrue(red(HomeIcons.middle(HomeIcons.shown(home.item(0, 3)))));
        // An app keeps the new title and icon in the drawer too, found there by the new title.
        assertTrue(red(HomeIcons.middle(HomeIcons.shown(HomeIcons.inDrawer(home.launcher, "People")))));
    }

    /** The first default icon (icons0, red) tapped in the icon manager; it closes and hands it on. */
    private static void pickRed(IconsManagerActivity icons) throws InterruptedException {
        ListView defaults = icons.getThemeIconsFragment().getListView();
        // At least five rows are needed because row 4 is built next.
        Waits.until(() -> defaults.getAdapter().getCount() > 4);
        // The row is built straight from the adapter rather than found on screen; the first child
        // of its icon container is the first icon tapped.
        View firstRow = defaults.getAdapter().getView(4, null, defaults); // icons0 to icons3
        ((ViewGroup) firstRow.findViewById(R.id.icons_manage_parent_view)).getChildAt(0).performClick();
        // Picking closes the icon manager at once.
        assertTrue(icons.isFinishing());
        // Idling delivers the picked icon back to the dialog before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    /** The theme shortcut at 0,0: a shortcut of the launcher's own, not an app. */
    @Test
    public void aNonAppShortcutKeepsItsNewTitleAndIcon() throws Exception {
        DragHome home = new DragHome();
        EditIconDialog dialog = edit(home, 0, 0);
        // A shortcut of the launcher's own shows no menu button in the dialog.
        assertEquals(View.GONE, dialog.menuButton.getVisibility());
        dialog.iconView.performClick();
        pickRed(Robolectric.buildActivity(IconsManagerActivity.class,
                shadowOf(home.launcher).getNextStartedActivity()).setup().visible().get());
        confirm(dialog, "Looks");
        // Here the stored blob itself is checked red, not only the view.
        assertTrue(red(HomeIcons.middle(awaitStored("Looks"))));
        Waits.until(() -> "Looks".equals(HomeIcons.label(home.item(0, 0))));
        assertTrue(red(HomeIcons.middle(HomeIcons.shown(home.item(0, 0)))));
    }

    @Test
    public void aFolderAndADrawerAppKeepTheirNewTitles() throws Exception {
        DragHome home = new DragHome();
        // Only the title changes; no icon is picked for the folder.
        confirm(edit(home, 3, 3), "Utilities"); // the Tools folder
        awaitStored("Utilities");
        Waits.until(() -> "Utilities".equals(HomeIcons.label(home.item(3, 3))));

        // Dragging a drawer icon onto the edit target's text and releasing it opens the dialog
        // without the item menu.
        home.longPress(home.drawerIcon("Music"));
        home.moveTo(home.center(home.launcher.findViewById(R.id.edit_target_text)));
        home.release();
        confirm(home.launcher.editIconDialog, "Songs");
        awaitStored("Songs");
        // The drawer lookup by the new title ends this test, with no assertion after it.
        HomeIcons.inDrawer(home.launcher, "Songs");
    }
}
