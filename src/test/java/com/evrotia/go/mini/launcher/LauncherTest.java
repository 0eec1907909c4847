/*
 * Checks that the HOME intent resolves to an activity in the package manager. It then builds
 * Launcher with that intent through the full Robolectric lifecycle and checks that the application
 * singleton and the drag layer are in place.
 */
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
    public void homeIntentStartsLauncherWithItsMainLayout() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo home = app.getPackageManager().resolveActivity(TestApps.homeIntent(), 0);
        // resolveActivity returns null when no activity answers the HOME category.
        assertNotNull(home);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, TestApps.homeIntent()).setup().get();
        // The singleton must be the very Application object that Robolectric created, not a second
        // instance.
        assertSame(app, LauncherApplication.getInstance());
        assertNotNull(launcher.findViewById(R.id.drag_layer));
        // The loader thread outlives the test: a loader left waiting would hold later tests'.
        launcher.getModel().stopLoader();
    }
}
