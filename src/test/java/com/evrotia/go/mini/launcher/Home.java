package com.evrotia.go.mini.launcher;

import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home screen started by its HOME intent and shown, its items bound. */
public final class Home {
    /**
     * The launcher of the test before: its loader runs on the model's thread, which outlives the
     * test, and may wait there for a main thread that is gone.
     */
    private static Launcher last;

    private Home() {
    }

    /** The first-run hint was seen before, so that touches reach the home screen. */
    public static Launcher start() throws InterruptedException {
        if (last != null) {
            last.model.stopLoader();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(Launcher.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(Launcher.WORKSPACE_CLING_DISMISSED_KEY, true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class, TestApps.homeIntent()).setup().visible().get();
        last = launcher;
        Waits.until(() -> !launcher.isLoading() && launcher.isAllAppsLoaded());
        return launcher;
    }
}
