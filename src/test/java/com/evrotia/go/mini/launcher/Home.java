package com.evrotia.go.mini.launcher;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/** The home screen as a user finds it, for tests that touch it through its window. */
public final class Home {
    private Home() {
    }

    /**
     * The Launcher on a first run (Homes) with the default workspace's apps, its first-run hint
     * seen before, so that touches reach the home screen; its items and the drawer's apps bound.
     */
    public static Launcher start() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        TestApps.installDefaultWorkspaceApps(app);
        Homes.firstRun();
        return launch();
    }

    /** As start, on the database as it stands (a first run made by the test). */
    public static Launcher launch() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences(Launcher.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(Launcher.WORKSPACE_CLING_DISMISSED_KEY, true).commit();
        return Homes.launch();
    }
}
