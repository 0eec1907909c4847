/*
 * Robolectric test that sends the sticky apply-theme broadcast to a started launcher and checks
 * which theme package becomes current. Zip themes are written first and an ordinary app is
 * installed. The test then checks that an app with no theme changes nothing, that a valid zip
 * theme is applied, and that a broken one drops back to the default theme.
 */
package com.evrotia.go.mini.launcher.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;
import com.evrotia.go.mini.launcher.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The apply-theme broadcast as the running launcher's model takes it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelThemeTest {

    /**
     * Sends the broadcast with the package in the theme_packageName extra, then idles the main
     * looper so the receiver runs; a toast id of 0 skips the wait, otherwise it waits until the
     * latest toast's text equals that string.
     */
    private static void apply(Application app, String packageName, int toast) throws InterruptedException {
        app.sendStickyBroadcast(new Intent("com.evrotia.go.mini.launcher.apply.theme").putExtra("theme_packageName", packageName));
        ShadowLooper.idleMainLooper();
        if (toast != 0) {
            Waits.until(() -> ShadowToast.shownToastCount() > 0 && app.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void switchesToInstalledThemesOnlyAndABrokenThemeFallsBackToTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApps.install(app, "com.example.mail", "Mail");
        ThemeFixtures.clearZipThemes();
        ThemeFixtures.writeZipTheme("com.example.zip.theme", ThemeFixtures.DESK_XML);
        // This theme's desk XML carries only a Wallpaper attribute, unlike DESK_XML, so it is the
        // one expected to fail.
        ThemeFixtures.writeZipTheme("com.example.broken.theme", "<Desk Wallpaper=\"w\"/>");
        Launcher launcher = Home.start();

        apply(app, "com.example.mail", 0); // an app, no theme: nothing happens
        apply(app, "com.example.zip.theme", R.string.apply_theme_success);
        assertEquals(2, ShadowToast.shownToastCount()); // "loading", "applied": none for the app
        assertEquals("com.example.zip.theme", ThemeManager.getCurrentThemePackage(app));

        // After a failed apply the current theme is not left at the zip theme applied before; it
        // is reset to DEFAULT_THEME_PACKAGE.
        apply(app, "com.example.broken.theme", R.string.apply_theme_fail);
        assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, ThemeManager.getCurrentThemePackage(app));
    }
}
