/*
 * Drives ThemeDetailsActivity with the extras it reads from its launching intent and checks two
 * paths. The first is Apply, which finishes the activity with RESULT_OK, shows the success toast,
 * makes the theme current, and restyles an already running launcher's drawer icon and wallpaper.
 * The second is the overflow menu, whose uninstall entry starts a package delete and which is
 * hidden for the default theme. The fixed xhdpi 360x640dp configuration and native graphics give
 * real layout and decoded images for the pixel checks.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.HomeIcons;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;
import com.evrotia.go.mini.launcher.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeDetailsActivityTest {

    /**
     * Builds and shows a details screen for packageName with a fixed name, description and two
     * preview names; only the package varies between calls.
     */
    private static ThemeDetailsActivity details(Application app, String packageName) {
        Intent intent = new Intent(app, ThemeDetailsActivity.class).putExtra("packageName", packageName)
                .putExtra("name", "Blue").putExtra("themeItemInfo", "A blue theme")
                .putStringArrayListExtra("themePreViewImages", new ArrayList<String>(Arrays.asList("mini_theme", "mini_theme")));
        return Robolectric.buildActivity(ThemeDetailsActivity.class, intent).setup().visible().get();
    }

    @Test
    public void applyReloadsTheLauncherWithTheThemesIconsAndWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApps.install(app, "com.example.mail", "Mail");
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        // The launcher starts before the theme is applied, so the test checks that a running home
        // screen picks up the change.
        Launcher launcher = Home.start();

        ThemeDetailsActivity details = details(app, ThemeFixtures.BLUE);
        ViewPager pager = (ViewPager) details.findViewById(R.id.theme_details_pager);
        assertEquals(2, pager.getAdapter().getCount()); // a preview, then the description
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // Page 1 holds the description, and idling the main looper lets the pager lay that page
        // out before its text view is read.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("A blue theme", ((TextView) details.findViewById(R.id.theme_details_info)).getText().toString());
        // Apply finishes the activity at once, while the success toast and the theme switch arrive
        // later, which is why they are awaited with Waits.until.
        details.findViewById(R.id.theme_details_apply).performClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        Waits.until(() -> app.getString(R.string.apply_theme_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ThemeFixtures.BLUE, ThemeManager.getCurrentThemePackage(app));
        HomeIcons.inDrawer(launcher, "Mail");
        Waits.until(() -> { // the drawer's Mail takes the theme's com_example_mail, 30/60/220
            View mail = HomeIcons.drawerCell(launcher, "Mail");
            // The drawer cell may not exist yet or may still show the old icon, so a missing cell
            // counts as colour 0 and the poll repeats until the cell's middle pixel shows the
            // themed colour.
            int icon = mail == null ? 0 : HomeIcons.middle(HomeIcons.shown(mail));
            return Color.red(icon) < 60 && Color.blue(icon) > 180;
        });
        int wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
        // The theme's wallpaper is judged by its blue channel alone, with the same threshold as in
        // ThemeManagerTest.
        assertTrue(Color.blue(wallpaper) > 140);
    }

    @Test
    public void theMenuUninstallsAThemePackageOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ThemeDetailsActivity details = details(app, ThemeFixtures.BLUE);
        // The menu opens as the latest PopupWindow, and its list's first entry is the uninstall
        // item.
        details.findViewById(R.id.theme_details_menu).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ListView entries = (ListView) menu.getContentView().findViewById(R.id.menuListView);
        View uninstall = entries.getAdapter().getView(0, null, entries);
        assertEquals(app.getString(R.string.theme_details_uninstall), ((TextView) uninstall.findViewById(R.id.menuItemText)).getText().toString());
        // Clicking uninstall closes the popup and starts ACTION_DELETE with a package: URI naming
        // this theme.
        entries.performItemClick(uninstall, 0, 0);
        assertFalse(menu.isShowing());
        Intent delete = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + ThemeFixtures.BLUE, delete.getDataString());

        // For DEFAULT_THEME_PACKAGE the menu button is GONE, so the built-in theme offers no
        // uninstall.
        assertEquals(View.GONE, details(app, ThemeManager.DEFAULT_THEME_PACKAGE).findViewById(R.id.theme_details_menu).getVisibility());
    }
}
