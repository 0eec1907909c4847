package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** The home screen as a user finds it, for tests that touch it through its window. */
public final class Home {
    private Home() {
    }

    /**
     * The Launcher on a first run (Homes.start) with the default workspace's apps, its first-run
     * hint tapped away, so that touches reach the home screen under it.
     */
    public static Launcher start() throws InterruptedException {
        TestApps.installDefaultWorkspaceApps(RuntimeEnvironment.getApplication());
        Launcher launcher = Homes.start();
        Touches.tap(launcher, launcher.findViewById(R.id.workspace_cling));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return launcher;
    }
}
