/*
 * Tests the launcher's GO widgets: the widget drawer's list, and the built-in digital clock placed
 * on a page. For the clock it covers the minute tick, deletion from its item menu, and a time zone
 * change made while the screen is off. The class also provides NOTES, installNoteWidget, digits
 * and now, which other widget tests reuse. The clock tests compare digits, read from the four
 * digit images, with now, the expected hhmm string, after placing the clock and again after
 * advancing the looper clock or changing the zone.
 */
package com.evrotia.go.mini.widget.gowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Touches;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.widget.gowidget.clockwidget.SimpleClockWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoWidgetsTest {
    /** The GO widget package the build makes from src/test/packages/gowidget. */
    public static final String NOTES = "com.gau.go.launcherex.gowidget.notewidget";

    /** Installs the note GO widget package with its config screen. */
    public static void installNoteWidget(Context context) {
        // Installs the package under NOTES, with its ConfigActivity as the component, labelled
        // Notes and built from the gowidget sources.
        Homes.installPackage(context, new ComponentName(NOTES, NOTES + ".ConfigActivity"), "Notes", "gowidget");
    }

    @Test
    public void drawerListsTheClockAndInstalledGoWidgetsByLabelWithSpans() throws Exception {
        installNoteWidget(RuntimeEnvironment.getApplication());
        Launcher launcher = Homes.start();
        List<String> seen = new ArrayList<>();
        for (Object o : launcher.getWidgetLoader().getWidgetItems()) {
            // The drawer also lists items that are not GO widgets; only GoWidgetInfo entries are
            // collected.
            if (o instanceof GoWidgetInfo) {
                GoWidgetInfo info = (GoWidgetInfo) o;
                seen.add(info.label + " " + info.spanX + "x" + info.spanY);
            }
        }
        // The order is part of the check: the clock comes first, and the Notes package contributes
        // two sizes.
        assertEquals("[Clock-Digital 4x1, Notes-Big 2x2, Notes-Small 2x1]", seen.toString());
    }

    /** The digits the clock shows, as "hhmm". */
    public static String digits(View clock) {
        StringBuilder shown = new StringBuilder();
        // Images are read in the order hour tens, hour units, minute tens, minute units.
        for (int id : new int[] {R.id.hour_decade_img, R.id.hour_units_img, R.id.minute_decade_img, R.id.minute_units_img}) {
            // Gets the resource id that each image's drawable was created from.
            int res = shadowOf(((ImageView) clock.findViewById(id)).getDrawable()).getCreatedFromResId();
            // Removing the "simple_" prefix from the entry name leaves the digit that is compared
            // with now.
            shown.append(clock.getResources().getResourceEntryName(res).replace("simple_", ""));
        }
        return shown.toString();
    }

    /** The time now as the clock shows it (12 hours unless the device uses 24). */
    public static String now(Context context) {
        Time time = new Time();
        time.setToNow();
        // On a 12-hour device, hour 0 becomes 12, 13 becomes 1 and 12 stays 12. In 24-hour format
        // the hour is used as is.
        int hour = DateFormat.is24HourFormat(context) ? time.hour : (time.hour % 12 == 0 ? 12 : time.hour % 12);
        // For example, 1:07 gives "0107".
        return String.format("%02d%02d", hour, time.minute);
    }

    @Test
    public void clockPlacedOnAPageShowsAndFollowsTheTimeAndItsMenuDeletesIt() throws Exception {
        Launcher launcher = Home.start();
        Homes.addMenu(launcher, 0, 1, R.id.new_shortcut_widget_parent);
        Homes.pickWidget(launcher.getPackageName(), "Clock-Digital");
        View clock = launcher.getWorkspace().getCurrentLayout().getChildAt(0, 1);
        assertTrue(clock instanceof SimpleClockWidget);
        // Waits until the clock's row with layout simple_clock_widget is stored before the digits
        // are read.
        Homes.awaitRows(GoWidgetUris.uri, "layout='simple_clock_widget'", 1);
        assertEquals(now(launcher), digits(clock));
        // An hour and a quarter later the minute tick comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(75));
        launcher.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(now(launcher), digits(clock));
        // Long pressed and let go, the clock's item menu opens; its delete entry removes it.
        float[] digit = Touches.at(clock.findViewById(R.id.hour_units_img), 0.5f, 0.5f);
        // Pressing and releasing at the same point means there is no drag, so the item menu opens.
        Touches.longPressAndDrag(launcher, digit, digit);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewWithTag(103).performClick();
        // After the click the clock view is detached from the page.
        assertNull(clock.getParent());
        // Waits until no itemType=5 row is left, so the item is gone from storage as well as from
        // the screen.
        Homes.awaitRows(FavoritesContract.notifyUri, "itemType=5", 0);
    }

    /** A zone change missed while the screen was off shows once the screen is on again. */
    @Test
    public void clockTakesAZoneChangedWhileTheScreenWasOff() throws Exception {
        // The default zone is saved and restored in finally, because it is JVM-wide and would leak
        // into other tests.
        TimeZone before = TimeZone.getDefault();
        try {
            Launcher launcher = Home.start();
            Homes.addMenu(launcher, 0, 1, R.id.new_shortcut_widget_parent);
            Homes.pickWidget(launcher.getPackageName(), "Clock-Digital");
            View clock = launcher.getWorkspace().getCurrentLayout().getChildAt(0, 1);
            // Screen off is delivered first, so the zone change arrives while the clock counts the
            // screen as off.
            launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            // The JVM default must change too, because now reads the time through Time.setToNow in
            // the default zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            launcher.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Kolkata"));
            launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            // The screen-on broadcast alone must make the clock pick up the new zone.
            assertEquals(now(launcher), digits(clock));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
