package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void homeIntentStartsLauncherWithItsMainLayout() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo home = app.getPackageManager().resolveActivity(TestApps.homeIntent(), 0);
        assertNotNull(home);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, TestApps.homeIntent()).setup().get();
        assertSame(app, LauncherApplication.getInstance());
        assertNotNull(launcher.findViewById(R.id.drag_layer));
        // The load ends here: left waiting for this test's main looper, the shared loader thread
        // would stay blocked for the launchers of later tests.
        Waits.until(() -> !launcher.isLoading());
    }
}
