/*
 * Tests ThemeManager's singleton against themes that ThemeFixtures sets up: an installed theme
 * package and a zip theme written to storage, both carrying the same desk XML. Each test creates
 * the fixtures first and only then calls getInstance(app). The tests cover theme discovery, the
 * current-theme setting, parsing the desk XML into a DeskThemeBean, failed loads that keep the
 * default theme, and the icons and wallpaper a loaded theme supplies. Zip themes are cleared
 * before every test, so one test's zip file cannot change another test's theme count.
 */
package com.evrotia.go.mini.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeDockItem;
import com.evrotia.go.mini.widget.gowidget.ThemeBean;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Before
    public void clearZipThemes() {
        ThemeFixtures.clearZipThemes();
    }

    @Test
    public void findsThemePackagesAndZipThemesAndKeepsTheCurrentTheme() throws Exception {
        // The mail app is an ordinary package with no theme, so it must be left out of the theme
        // list and rejected by isThemePackage.
        Application app = RuntimeEnvironment.getApplication();
        TestApps.install(app, "com.example.mail", "Mail");
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ThemeFixtures.writeZipTheme("com.example.zip.theme", ThemeFixtures.DESK_XML);
        ThemeManager manager = ThemeManager.getInstance(app);

        List<ThemeInfoBean> themes = manager.getInstalledThemes();
        // There are exactly two entries: the installed Blue package first, then the zip theme.
        // Neither the default theme nor the mail app is counted.
        assertEquals(2, themes.size());
        assertEquals("Blue", themes.get(0).getThemeName());
        assertFalse(themes.get(0).isZipTheme());
        assertEquals("com.example.zip.theme", themes.get(1).getPackageName());
        assertTrue(themes.get(1).isZipTheme());
        assertFalse(ThemeManager.isThemePackage(app, "com.example.mail"));

        // Before any setTheme the current package reads as DEFAULT_THEME_PACKAGE, and getThemeInfo
        // still answers for it with the name "Default theme".
        assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, ThemeManager.getCurrentThemePackage(app));
        assertEquals("Default theme", manager.getThemeInfo(ThemeManager.DEFAULT_THEME_PACKAGE).getThemeName());
        // setTheme stores the choice where both the static getCurrentThemePackage and a later
        // getInstance see Blue, and it makes isThemeChanged return true.
        manager.setTheme(app, ThemeFixtures.BLUE);
        assertTrue(manager.isThemeChanged(app));
        assertEquals(ThemeFixtures.BLUE, ThemeManager.getInstance(app).getCurrentThemePackage());
        assertTrue(manager.getThemeInfo(ThemeFixtures.BLUE).isCurTheme());
    }

    @Test
    public void loadsTheDeskXmlOfThemePackagesAndZipThemes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ThemeFixtures.writeZipTheme("com.example.zip.theme", ThemeFixtures.DESK_XML);
        ThemeManager manager = ThemeManager.getInstance(app);

        // Both sources are loaded from the same DESK_XML, so every field asserted below has to
        // come out identical for the package and for the zip.
        for (String theme : new String[] {ThemeFixtures.BLUE, "com.example.zip.theme"}) {
            assertTrue(manager.loadTheme(theme));
            assertEquals(theme, manager.getThemeInfo().getPackageName());
            // getThemeBean returns the base ThemeBean for the requested type, so the result is
            // cast to the desk bean that THEMEBEAN_TYPE_DESK selects.
            DeskThemeBean desk = (DeskThemeBean) manager.getThemeBean(ThemeBean.THEMEBEAN_TYPE_DESK);
            assertEquals("blue_wallpaper", desk.border.imagePath);
            assertEquals("dock", desk.layout.source);
            assertEquals(4, desk.layout.dockSetting.dockColumns);
            // notifyItems and themeDockItems are untyped lists, which is why the casts are needed;
            // index 0 is the first item declared in the XML.
            assertEquals(DeskThemeBean.NotifyTypes.SMS, ((com.evrotia.go.mini.launcher.theme.bean.NotifyItem) desk.layout.notifyItems.get(0)).key);
            ThemeDockItem dockItem = (ThemeDockItem) desk.layout.themeDockItems.get(0);
            assertEquals("#Intent;action=theme.dock;end", dockItem.gestureIntent);
            assertEquals("dock_item", dockItem.wallpaper.imagePath);
            assertEquals(3, desk.indicator.whenScreenCount);
            assertEquals("slide_on", desk.indicator.slide.selected.imagePath);
        }
    }

    @Test
    public void aThemeWithoutAValidDeskXmlLeavesTheDefaultThemeLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three failing cases: a package installed with no desk XML, a zip whose XML is only a
        // Desk element with a Wallpaper attribute, and a package name that was never installed.
        ThemeFixtures.installTheme(app, "com.gau.go.launcherex.theme.empty", "Empty", null);
        ThemeFixtures.writeZipTheme("com.example.broken.theme", "<Desk Wallpaper=\"w\"/>");
        ThemeManager manager = ThemeManager.getInstance(app);

        for (String theme : new String[] {"com.gau.go.launcherex.theme.empty", "com.example.broken.theme", "com.example.gone"}) {
            // Each failed load returns false and leaves the default theme's info in place with no
            // desk bean, rather than a half-loaded theme.
            assertFalse(manager.loadTheme(theme));
            assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, manager.getThemeInfo().getPackageName());
            assertNull(manager.getThemeBean(ThemeBean.THEMEBEAN_TYPE_DESK));
        }
    }

    /**
     * Native graphics mode makes bitmaps really decode, so the wallpaper's pixel colours can be
     * read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoadedThemeGivesItsIconsPreviewsAndWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName mail = TestApps.install(app, "com.example.mail", "Mail");
        ComponentName camera = TestApps.install(app, "com.example.camera", "Camera");
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ThemeManager manager = ThemeManager.getInstance(app);

        // The preview drawable names are available from the theme info before the theme is loaded.
        assertEquals(Arrays.asList("mini_theme"), manager.getThemeInfo(ThemeFixtures.BLUE).getPreViewDrawableNames());
        // Before loadTheme no themed icon is returned. Afterwards mail gets one while camera stays
        // null, so icons are only supplied for apps the theme covers.
        assertNull(manager.getThemeIcon(mail));
        assertTrue(manager.loadTheme(ThemeFixtures.BLUE));
        assertNotNull(manager.getThemeIcon(mail));
        assertNull(manager.getThemeIcon(camera));

        // applyDeskTheme writes the loaded theme's wallpaper through WallpaperManager, and the
        // system wallpaper file is read back from there.
        manager.applyDeskTheme(manager.getThemeInfo(), (DeskThemeBean) manager.getThemeBean(ThemeBean.THEMEBEAN_TYPE_DESK));
        ParcelFileDescriptor file = WallpaperManager.getInstance(app).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        Bitmap wallpaper = BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
        int pixel = wallpaper.getPixel(0, 0); // the theme's blue_wallpaper, 20/40/160 before JPEG
        // JPEG storage shifts the channels slightly, so thresholds are checked instead of exact
        // values: red below 40 and blue above 140 bracket the stored 20 and 160.
        assertTrue(Color.red(pixel) < 40 && Color.blue(pixel) > 140);
    }
}
