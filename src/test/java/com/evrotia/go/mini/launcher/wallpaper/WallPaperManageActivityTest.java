/*
 * Tests WallPaperManageActivity's pager of wallpaper sources: apps that handle
 * ACTION_SET_WALLPAPER, the default wallpapers, the installed Blue theme's wallpapers, and a
 * fourth page titled icon_edit_more. open shows the activity and waits for those four pages. pick
 * taps a page's first wallpaper and reads back the bitmap set through the shadow WallpaperManager.
 * Setting a wallpaper finishes the activity with RESULT_OK, so each pick needs a freshly opened
 * activity.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallPaperManageActivityTest {

    private static WallPaperManageActivity open(Application app) throws InterruptedException {
        WallPaperManageActivity manager = Robolectric.buildActivity(WallPaperManageActivity.class,
                new Intent(app, WallPaperManageActivity.class)).setup().visible().get();
        // Pages fill in the background. Four is the count with one theme installed: apps, default,
        // Blue and the icon_edit_more page.
        Waits.until(() -> manager.getPageCount() == 4);
        return manager;
    }

    /** Taps the first wallpaper of a page; the wallpaper set is returned. */
    private static Bitmap pick(Application app, BaseWallpaperFragment page) throws InterruptedException {
        ListView list = page.getListView();
        // A page's adapter arrives after loading, so the wait covers both a missing adapter and an
        // empty one.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Each row groups thumbnails under wallpaper_manage_parent_view, and the first child of
        // row 0 is the one tapped.
        View row = list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.findViewById(R.id.wallpaper_manage_parent_view)).getChildAt(0).performClick();
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void listsWallpaperAppsDefaultAndThemeWallpapersAndSetsTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ComponentName picker = new ComponentName("com.example.walls", "com.example.walls.Pick");
        // The picker gets a label and an ACTION_SET_WALLPAPER filter with CATEGORY_DEFAULT, which
        // together make it appear on the apps page as "Walls".
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker).nonLocalizedLabel = "Walls";
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);

        WallPaperManageActivity manager = open(app);
        WallPaperPagerAdapter pages = manager.pagerAdapter;
        assertEquals(app.getString(R.string.wallpaper_manage_app_part), pages.getPageTitle(0));
        assertEquals(app.getString(R.string.wallpaper_manage_default_part), pages.getPageTitle(1));
        assertEquals("Blue", pages.getPageTitle(2));
        assertEquals(app.getString(R.string.icon_edit_more), pages.getPageTitle(3));

        ListView apps = manager.getAppFragment().getListView();
        View appRow = apps.getAdapter().getView(0, null, apps);
        assertEquals("Walls", ((TextView) appRow.findViewById(R.id.wallpaper_apps_left_txt)).getText().toString());
        // Tapping the row's left part starts the picker for a result, with the wallpaper action
        // and the picker's package set on the intent.
        appRow.findViewById(R.id.wallpaper_apps_left_part).performClick();
        Intent started = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SET_WALLPAPER, started.getAction());
        assertEquals("com.example.walls", started.getPackage());

        int defaultWallpaper = pick(app, manager.getWallpaperFragment()).getPixel(0, 0); // 31/58/95
        // Thresholds rather than exact values leave room for colour shifts in the first default
        // wallpaper.
        assertTrue(Color.red(defaultWallpaper) < 50 && Color.blue(defaultWallpaper) > 80);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // Setting the wallpaper finished this activity, which is why the theme wallpaper is picked
        // from a newly opened one.
        assertTrue(manager.isFinishing());

        manager = open(app);
        // Index 0 of getFragments() yields the Blue theme's wallpaper here, judged by its blue
        // channel as in the theme tests.
        int themeWallpaper = pick(app, (BaseWallpaperFragment) manager.getFragments().get(0)).getPixel(0, 0); // 20/40/160
        assertTrue(Color.blue(themeWallpaper) > 140);
    }
}
