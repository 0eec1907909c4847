/*
 * Installs a sidebar plugin package, turns the "slidebar" setting on through the settings
 * provider's no-notify URI and launches the home screen. The test then opens the sidebar with a
 * swipe from the left edge, closes it and opens it again with broadcasts. It checks the sidebar's
 * state and the record that the plugin view keeps of its display and disappear calls. settle is
 * run after each step so that each scroll finishes before the next one starts.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.go.mini.launcher.setting.SettingsContract;
import com.evrotia.go.mini.launcher.slide.SlideLayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SidebarTest {

    /** The sidebar slides to its end (its scroll runs while the screen draws). */
    private static void settle(SlideLayer sidebar) {
        // Runs what the main looper has due within one second, such as the start of the slide;
        // computeScroll is then called by hand to step the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sidebar.computeScroll();
        sidebar.computeScroll();
    }

    @Test
    public void edgeSwipeAndBroadcastsOpenAndCloseThePluginSidebar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName plugin = new ComponentName("com.example.sidebar", "com.example.sidebar.Main");
        Homes.installPackage(app, plugin, "Sidebar", "plugin");
        Homes.makePlugin(app, plugin);
        Homes.firstRun();
        ContentValues on = new ContentValues();
        // The value 1 turns the sidebar on; it is written before launch so the launcher reads it
        // when it starts.
        on.put("slidebar", 1);
        app.getContentResolver().update(SettingsContract.noNotifyUri, on, null, null);
        Launcher launcher = Homes.launch();
        SlideLayer sidebar = launcher.getSidebar();
        PluginView view = (PluginView) launcher.sidebarView;
        // A swipe from the left edge, half way across.
        float y = sidebar.getHeight() / 2f;
        // The touch goes down 2 px from the left edge, inside the edge strip where a swipe can
        // open the sidebar.
        Homes.touch(sidebar, MotionEvent.ACTION_DOWN, 2, y);
        // Moves in 20 px steps up to half the width; for a width of 480, these are 12 moves, from
        // x=20 to x=240.
        for (int x = 20; x <= sidebar.getWidth() / 2; x += 20) {
            Homes.touch(sidebar, MotionEvent.ACTION_MOVE, x, y);
        }
        Homes.touch(sidebar, MotionEvent.ACTION_UP, sidebar.getWidth() / 2f, y);
        settle(sidebar);
        // A VISIBLE state means the sidebar settled open after the swipe.
        assertEquals(View.VISIBLE, sidebar.getState());
        app.sendBroadcast(new Intent("com.android.launcher.action.CLOSE_SIDEBAR_ACTION"));
        // Broadcast delivery is posted to the main looper, so it must be idled before settle, or
        // the close would not have begun.
        shadowOf(Looper.getMainLooper()).idle();
        settle(sidebar);
        app.sendBroadcast(new Intent("com.android.launcher.action.DISPLAY_SIDEBAR_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        settle(sidebar);
        // Order matters: one display for the swipe, one disappear for the close broadcast and one
        // display for the display broadcast.
        assertEquals("display disappear display ", view.told);
    }
}
