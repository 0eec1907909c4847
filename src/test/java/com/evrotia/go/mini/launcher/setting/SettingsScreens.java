/*
 * Helpers that open the settings activity from a host activity and drive its preference lists in
 * Robolectric tests. open replays the launcher's own call, so the intent carries whatever extras
 * the mode sets, and then builds the activity from that recorded intent. tap and choose simulate
 * list clicks and then run idle, so work posted to the main looper has finished before the caller
 * asserts. tap finds its list through shown, the PreferenceFragment in R.id.content. Every helper
 * runs on the main thread and acts on whatever screen or dialog the previous tap left.
 */
package com.evrotia.go.mini.launcher.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.IntentUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens the settings as the launcher does and taps their rows. */
final class SettingsScreens {
    /**
     * No instances; only static helpers.
     */
    private SettingsScreens() {
    }

    /** The settings screen that IntentUtils.openLauncherSettings starts from the given activity. */
    static ActivityController<MiniLauncherSettingActivity> open(Activity from, int mode) {
        // Mode 0 goes through the overload without a mode instead of passing 0 as an explicit
        // mode.
        if (mode == 0) {
            IntentUtils.openLauncherSettings(from);
        } else {
            IntentUtils.openLauncherSettings(from, mode);
        }
        // Robolectric records rather than launches the started activity, so its intent is taken
        // from the host's queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup runs create, start, post-create, resume and visible on the settings activity.
        ActivityController<MiniLauncherSettingActivity> controller =
                Robolectric.buildActivity(MiniLauncherSettingActivity.class, intent).setup();
        // Runs tasks the new activity posted during its lifecycle, so the preference list exists
        // before the first tap.
        idle();
        return controller;
    }

    /**
     * Returns null when R.id.content holds no fragment and throws ClassCastException when it holds
     * one that is not a PreferenceFragment.
     */
    static PreferenceFragment shown(Activity settings) {
        Fragment fragment = settings.getFragmentManager().findFragmentById(R.id.content);
        return (PreferenceFragment) fragment;
    }

    /** Taps the row of the preference with this key in the list the fragment shows. */
    static Preference tap(Activity settings, String key) {
        PreferenceFragment fragment = shown(settings);
        // Rows live in the fragment's standard android.R.id.list.
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Scans adapter positions in order, so with duplicate keys the first match is tapped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Skips non-Preference items and rows without a key, since key.equals(null) is false.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Builds a fresh row view for the position, because performItemClick needs a view
                // and the list may not have laid out that row.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                // Lets the click's posted work, such as a fragment transaction or a dialog,
                // complete before returning.
                idle();
                return (Preference) item;
            }
        }
        // Fails the test when no row in the shown fragment carries the key, including keys that
        // belong to another screen.
        throw new AssertionError("no row " + key);
    }

    /** Picks an item of the single-choice dialog the last tap opened. */
    static void choose(int item) {
        // Takes the most recent dialog, so whatever dialog opened last is the one picked from.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // Uses the position as the item id as well.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
