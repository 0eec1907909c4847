package com.evrotia.go.mini.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void findsThemePackagesAndZipThemesAndKeepsTheCurrentTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApps.install(app, "com.example.mail", "Mail");
        ThemeFixtures.installTheme(app, "com.gau.go.launcherex.theme.blue", "Blue", ThemeFixtures.DESK_XML);
        ThemeFixtures.writeZipTheme("com.example.zip.theme", ThemeFixtures.DESK_XML);
        ThemeManager manager = ThemeManager.getInstance(app);

        List<ThemeInfoBean> themes = manager.getInstalledThemes();
        assertEquals(2, themes.size());
        assertEquals("Blue", themes.get(0).getThemeName());
        assertFalse(themes.get(0).isZipTheme());
        assertEquals("com.example.zip.theme", themes.get(1).getPackageName());
        assertTrue(themes.get(1).isZipTheme());
        assertFalse(ThemeManager.isThemePackage(app, "com.example.mail"));

        assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, ThemeManager.getCurrentThemePackage(app));
        assertEquals("Default theme", manager.getThemeInfo(ThemeManager.DEFAULT_THEME_PACKAGE).getThemeName());
        manager.setTheme(app, "com.gau.go.launcherex.theme.blue");
        assertTrue(manager.isThemeChanged(app));
        assertEquals("com.gau.go.launcherex.theme.blue", ThemeManager.getInstance(app).getCurrentThemePackage());
        assertTrue(manager.getThemeInfo("com.gau.go.launcherex.theme.blue").isCurTheme());
    }
}
