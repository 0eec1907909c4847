/*
 * Drives the screen editor through Robolectric: each test starts the launcher, opens the editor
 * with launcher command "102", then taps, drags or presses back on its cards. The editor's
 * children are the page cards in page order, followed by one card that adds a page while there are
 * fewer than nine pages. Results are read three ways: the editor's child count, the screen_count
 * and home_screen columns of the settings provider through waitForSetting, and the stored page of
 * the Contacts shortcut through screenOf. play runs after each step that starts an animation, so
 * that the animation finishes before anything is checked.
 */
package com.evrotia.go.mini.launcher.screenedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.Touches;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.gestures.actions.LauncherCommandAction;
import com.evrotia.go.mini.launcher.setting.SettingsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The screen editor, opened by its gesture command over the default workspace (5 pages, home page
 * 2, whose items include Contacts).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenEditTest {
    private Launcher launcher;
    /**
     * The editor view that the launcher owns. Tests read its cards by index on every check,
     * because drags and removals reorder its children.
     */
    private SenseWorkspace editor;

    @Before
    public void openEditor() throws Exception {
        launcher = Home.start();
        new LauncherCommandAction("102").perform(launcher);
        editor = launcher.screenView;
        // Lets the editor's opening run its frames before any test touches its cards.
        play();
    }

    @Test
    public void addedPageComesToTheWorkspace() throws Exception {
        // While the editor is open, the workspace is hidden but not removed.
        assertEquals(View.INVISIBLE, launcher.workspace.getVisibility());
        // Five page cards plus the card that adds a page.
        assertEquals(6, editor.getChildCount());
        // Tapping that last card adds a page: the editor has seven children, and screen_count goes
        // from 5 to 6.
        Touches.tap(launcher, editor.getChildAt(5));
        assertEquals(7, editor.getChildCount());
        waitForSetting("screen_count", 6);
        // Back closes the editor, and play lets it animate out before its visibility is checked.
        launcher.onBackPressed();
        play();
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals(View.VISIBLE, launcher.workspace.getVisibility());
        // The workspace picks up the sixth page made in the editor.
        assertEquals(6, launcher.workspace.getPageCount());
    }

    @Test
    public void removedPageTakesItsItemsAndLaterPagesMoveUp() throws Exception {
        // A tap near the top-right corner of card 0 hits its remove button. The confirm dialog
        // must be accepted before anything is removed.
        Touches.tap(launcher, Touches.at(editor.getChildAt(0), 0.95f, 0.05f));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play();
        // Page 0 goes, leaving 4 pages plus the add card. Every later page moves down one, so home
        // page 2 becomes 1, and Contacts, stored on page 2, ends on page 1.
        assertEquals(5, editor.getChildCount());
        waitForSetting("screen_count", 4);
        waitForSetting("home_screen", 1);
        Waits.until(() -> screenOf("Contacts") == 1);
    }

    @Test
    public void draggedCardTakesItsPageToTheNewPlace() throws Exception {
        // Drags card 2, the home page, onto card 0. play is handed to the drag so that frames are
        // drawn while the finger moves.
        Touches.longPressAndDrag(launcher, Touches.at(editor.getChildAt(2), 0.5f, 0.5f),
                Touches.at(editor.getChildAt(0), 0.5f, 0.5f), this::play);
        play();
        // The moved card carries its items and its home mark with it: Contacts goes from page 2 to
        // 0, and home_screen goes to 0.
        Waits.until(() -> screenOf("Contacts") == 0);
        waitForSetting("home_screen", 0);
        launcher.onBackPressed();
        play();
        // After back, page 0 of the workspace holds children once loading has finished, so the
        // reorder reached the workspace.
        Waits.until(() -> !launcher.isLoading() && launcher.workspace.getScreen(0).getChildren().getChildCount() > 0);
    }

    @Test
    public void cardDroppedOnTheDeleteButtonGoes() throws Exception {
        // Dropping card 0 on the launcher's delete target removes its page. The second of looper
        // time lets work posted by the drop run before frames are drawn.
        Touches.longPressAndDrag(launcher, Touches.at(editor.getChildAt(0), 0.5f, 0.5f),
                Touches.at(launcher.getDeleteDropTarget(), 0.5f, 0.5f), this::play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        play();
        // The outcome matches the remove button: four pages remain, and Contacts moves from page 2
        // to 1.
        assertEquals(5, editor.getChildCount());
        waitForSetting("screen_count", 4);
        Waits.until(() -> screenOf("Contacts") == 1);
    }

    /**
     * A card let go in its own place moves nothing: a page removed later by its button takes its
     * own items, and the dragged card's page is the one that shows.
     */
    @Test
    public void cardDroppedInItsOwnPlaceStays() throws Exception {
        // Card 2 is dropped 10% right and down of where it was picked up, which is still inside
        // itself.
        Touches.longPressAndDrag(launcher, Touches.at(editor.getChildAt(2), 0.5f, 0.5f),
                Touches.at(editor.getChildAt(2), 0.6f, 0.6f), this::play);
        play();
        // Removing page 0 afterwards still moves Contacts from 2 to 1, which shows the earlier
        // drop left the page order untouched.
        Touches.tap(launcher, Touches.at(editor.getChildAt(0), 0.95f, 0.05f));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play();
        Waits.until(() -> screenOf("Contacts") == 1);
        launcher.onBackPressed();
        play();
        // Current page 1 is the old page 2, now that page 0 is gone.
        Waits.until(() -> !launcher.isLoading() && launcher.workspace.getCurrentPage() == 1);
    }

    /**
     * The home button marks its page; a card moved past other cards keeps the home page where
     * it is.
     */
    @Test
    public void homePageFollowsOnlyItsCard() throws Exception {
        // A tap at the bottom centre of card 3 hits its home button.
        Touches.tap(launcher, Touches.at(editor.getChildAt(3), 0.5f, 0.95f));
        assertTrue(((CardLayout) editor.getChildAt(3)).isHomeCard());
        waitForSetting("home_screen", 3);
        // Swapping cards 0 and 1 leaves indices 2 and 3 unchanged, so Contacts stays on page 2 and
        // home_screen stays at 3.
        Touches.longPressAndDrag(launcher, Touches.at(editor.getChildAt(0), 0.5f, 0.5f),
                Touches.at(editor.getChildAt(1), 0.5f, 0.5f), this::play);
        play();
        Waits.until(() -> screenOf("Contacts") == 2);
        waitForSetting("home_screen", 3);
    }

    /** Nine pages are the most: the "+" card goes, and the count is all cards. */
    @Test
    public void ninePagesAtMost() throws Exception {
        // Starting from 6 children, the first three taps hit the add card and make 7, 8, then 9
        // children. The fourth tap makes the ninth page, after which the add card is gone and the
        // count stays at 9.
        for (int i = 0; i < 4; i++) {
            Touches.tap(launcher, editor.getChildAt(editor.getChildCount() - 1));
        }
        assertEquals(9, editor.getChildCount());
        // The last child is now a page card, which reports card type 2.
        assertEquals(2, ((CardLayout) editor.getChildAt(8)).getCardType());
        waitForSetting("screen_count", 9);
    }

    /** The command closes the drawer first; the editor stays once the drawer is gone. */
    @Test
    public void openedOverTheDrawerStaysOpen() throws Exception {
        // Closes the editor opened in setup so that the command can be run again over the drawer.
        launcher.onBackPressed();
        play();
        launcher.toggleAllApps();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The command is issued while the drawer is open. The second of looper time lets both the
        // drawer's close and the editor's open complete before the checks.
        new LauncherCommandAction("102").perform(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, editor.getVisibility());
    }

    /** Draws the editor frame by frame, so that its animations run. */
    private void play() {
        // Runs anything already queued before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // Bitmap.createBitmap rejects a zero width or height, so an editor that has not been
        // measured still gets a 1 by 1 target.
        Bitmap b = Bitmap.createBitmap(Math.max(1, editor.getWidth()), Math.max(1, editor.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Twenty frames 50 ms apart advance the main looper clock by one second in all.
        for (int i = 0; i < 20; i++) {
            editor.draw(new Canvas(b));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Reads the first row of the settings provider. An empty cursor counts as not yet matching,
     * and Waits.until decides how long to keep asking. getColumnIndexOrThrow fails on an unknown
     * column instead of waiting.
     */
    private void waitForSetting(String column, int value) throws InterruptedException {
        Waits.until(() -> {
            try (Cursor c = launcher.getContentResolver().query(SettingsContract.notifyUri, null, null, null, null)) {
                return c.moveToFirst() && c.getInt(c.getColumnIndexOrThrow(column)) == value;
            }
        });
    }

    /** The page of the workspace item with that title, -1 when there is none. */
    private int screenOf(String title) {
        // When several rows match the title, the first row the provider returns wins.
        try (Cursor c = launcher.getContentResolver().query(FavoritesContract.uri, new String[] {"screen"},
                "title = ? and container = -100", new String[] {title}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
