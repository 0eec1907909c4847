package com.evrotia.go.mini.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    private static void sendApply(Application app, String packageName) throws Exception {
        app.sendBroadcast(new Intent("com.evrotia.go.mini.launcher.apply.theme").putExtra("theme_packageName", packageName));
        ShadowLooper.idleMainLooper();
        // The scheduler runs its tasks in order: once this one ran, the receiver's task has too.
        final CountDownLatch done = new CountDownLatch(1);
        ((LauncherApplication) app).getScheduler().schedule(new TimerTask() {
            @Override
            public void run() {
                done.countDown();
            }
        }, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void theApplyBroadcastSwitchesToAnInstalledThemeOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApps.install(app, "com.example.mail", "Mail");
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);

        sendApply(app, "com.example.mail");
        assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, ThemeManager.getCurrentThemePackage(app));

        sendApply(app, ThemeFixtures.BLUE);
        assertEquals(ThemeFixtures.BLUE, ThemeManager.getCurrentThemePackage(app));
        assertTrue(ThemeManager.getInstance(app).isThemeChanged(app));
    }
}
