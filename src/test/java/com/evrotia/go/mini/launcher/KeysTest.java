/*
 * Checks arrow-key focus movement on the home screen. The test installs the default workspace
 * apps, starts the launcher, takes it out of touch mode and focuses the cell at 0,0 of the current
 * page. It then sends one arrow key at a time through press and compares the label of whatever
 * view holds focus afterwards.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    /** An arrow key pressed and let go; the focused view's label after it. */
    private static String press(Launcher launcher, int keyCode) {
        // Both the down and the up event are sent, as a real key press would send them; focus
        // search acts on the key event, and the pair keeps the view's key state balanced.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        View focused = launcher.getWindow().getDecorView().findFocus();
        // A focused view that is no TextView, or no focused view at all, gives its toString or
        // "null", so a failed assertion shows what held focus instead of throwing.
        return focused instanceof TextView ? ((TextView) focused).getText().toString() : String.valueOf(focused);
    }

    @Test
    public void arrowKeysMoveTheFocusAmongIconsAndTheDock() throws Exception {
        TestApps.installDefaultWorkspaceApps(RuntimeEnvironment.getApplication());
        Launcher launcher = Homes.start();
        // The keyboard takes the launcher out of touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        CellLayout page = launcher.getWorkspace().getCurrentLayout();
        // The expected labels below depend on the default workspace layout with the apps installed
        // above.
        page.getChildAt(0, 0).requestFocus();
        assertEquals("Contacts", press(launcher, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("Phone", press(launcher, KeyEvent.KEYCODE_DPAD_DOWN));
        // The label is read from the string resource, not written out, so the test follows the
        // resources' text.
        assertEquals(launcher.getString(R.string.manage_theme_title_icon_lable), press(launcher, KeyEvent.KEYCODE_DPAD_UP));
    }
}
