/*
 * Checks the local theme grid. It lists the default theme, installed package themes and zip
 * themes, marks the theme in use with "*", and opens the detail screen on an item click. It also
 * drops a zip theme once the zip-theme-removed broadcast arrives. shown reads the grid by asking
 * the adapter for every cell and reading each cell's title and its current-theme mark.
 */
package com.evrotia.golauncher.theme.themestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeLocalActivityTest {

    /** The grid's themes as shown, with "*" after the theme in use. */
    private static List<String> shown(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built anew with no convert view, so it shows the adapter's present
            // data.
            View cell = grid.getAdapter().getView(i, null, grid);
            boolean current = cell.findViewById(R.id.curtheme).getVisibility() == View.VISIBLE;
            names.add(((TextView) cell.findViewById(R.id.title)).getText() + (current ? "*" : ""));
        }
        return names;
    }

    @Test
    public void showsTheDefaultInstalledAndZipThemesAndOpensTheirDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Zip themes left over from other tests are cleared, so the list has exactly three
        // entries.
        ThemeFixtures.clearZipThemes();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ThemeFixtures.writeZipTheme("com.example.zip.theme", ThemeFixtures.DESK_XML);
        // Blue is made current, so it is the entry that gets the star.
        ThemeManager.getInstance(app).setTheme(app, ThemeFixtures.BLUE);
        ThemeLocalActivity local = Robolectric.buildActivity(ThemeLocalActivity.class,
                new Intent(app, ThemeLocalActivity.class).putExtra("online", true)).setup().get();
        GridView grid = (GridView) local.findViewById(R.id.themestore_local_grid);
        // A zip theme is titled with its package name.
        assertEquals(List.of("Default theme", "Blue*", "com.example.zip.theme"), shown(grid));

        // Position 2 is the zip theme; no view is passed.
        grid.performItemClick(null, 2, 0);
        Intent detail = shadowOf(local).getNextStartedActivity();
        assertEquals(ThemeLocalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is told which theme to show through detail_id.
        assertEquals("com.example.zip.theme", detail.getStringExtra("detail_id"));

        ZipThemeUtils.deleteZipTheme("com.example.zip.theme");
        app.sendBroadcast(new Intent("android.intent.action.ZIP_THEME_REMOVED", Uri.parse("package://com.example.zip.theme")));
        // Delivers the broadcast, so the grid has been refreshed before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Default theme", "Blue*"), shown(grid));
    }
}
