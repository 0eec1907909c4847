/*
 * Tests ThemeManageActivity's two tabs, installed themes and recommended themes, each a
 * ThemeListFragment filled in the background. The tests wait on installedLoaded and
 * recommendLoaded before reading a list. Package added and removed broadcasts move a theme between
 * the two tabs, and the first-run hint stays dismissed once its dismissal is saved in the default
 * shared preferences.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManageActivityTest {

    /** The names the list shows, row by row, with "*" after the theme in use. */
    private static List<String> shown(ThemeListFragment fragment) {
        // A row can hold two themes: each cell pairs a title with its selected-mark view, and the
        // suffix-1 cell is read first. A title that is not VISIBLE marks an empty slot and is
        // skipped.
        ListView list = fragment.getListView();
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            View view = list.getAdapter().getView(row, null, list);
            int[][] cells = {{R.id.theme_title1, R.id.theme_previe_img_selected1}, {R.id.theme_title, R.id.theme_previe_img_selected}};
            for (int[] cell : cells) {
                TextView title = (TextView) view.findViewById(cell[0]);
                if (title.getVisibility() == View.VISIBLE) {
                    boolean current = view.findViewById(cell[1]).getVisibility() == View.VISIBLE;
                    names.add(title.getText() + (current ? "*" : ""));
                }
            }
        }
        return names;
    }

    @Test
    public void listsInstalledAndRecommendedThemesAndMovesThemOnPackageChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeFixtures.clearZipThemes();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        final ThemeManageActivity activity = Robolectric.buildActivity(ThemeManageActivity.class,
                new Intent(app, ThemeManageActivity.class)).setup().get();
        Waits.until(() -> activity.installedLoaded);
        // The row cuts the default theme's title to "Default them…", and its "*" marks it as the
        // theme in use; Blue follows unmarked.
        assertEquals(List.of("Default them…*", "Blue"), shown(activity.installedFragment));

        activity.findViewById(R.id.theme_manage_tab_recommend).performClick();
        Waits.until(() -> activity.recommendLoaded);
        // The recommend tab is page index 1. Green is its only entry while Blue is installed.
        assertEquals(1, activity.currentPage);
        assertEquals(List.of("Green"), shown(activity.recommendFragment));

        ThemeFixtures.uninstallTheme(app, ThemeFixtures.BLUE);
        // Uninstalling alone changes nothing on screen. The activity reacts to the
        // ACTION_PACKAGE_REMOVED broadcast, which idling the main looper delivers.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + ThemeFixtures.BLUE)));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Default them…*"), shown(activity.installedFragment));
        // Once removed, Blue leaves the installed tab and appears after Green in the recommended
        // tab.
        assertEquals(List.of("Green", "Blue"), shown(activity.recommendFragment));
    }

    /** The recommended list, emptied by an install, shows again when its theme is removed. */
    @Test
    public void anEmptiedRecommendedListShowsAgainWhenItsThemeIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String green = "com.gau.go.launcherex.theme.green";
        ThemeFixtures.clearZipThemes();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        final ThemeManageActivity activity = Robolectric.buildActivity(ThemeManageActivity.class,
                new Intent(app, ThemeManageActivity.class)).setup().get();
        Waits.until(() -> activity.installedLoaded);
        activity.findViewById(R.id.theme_manage_tab_recommend).performClick();
        Waits.until(() -> activity.recommendLoaded);
        // Installing Green, the only recommendation, empties the recommended tab, and its list
        // view then turns GONE instead of showing no rows.
        ThemeFixtures.installTheme(app, green, "Green", ThemeFixtures.DESK_XML);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + green)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.recommendFragment.getListView().getVisibility());

        ThemeFixtures.uninstallTheme(app, green);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + green)));
        ShadowLooper.idleMainLooper();
        // Removing Green makes the list VISIBLE again with Green as its only entry.
        assertEquals(View.VISIBLE, activity.recommendFragment.getListView().getVisibility());
        assertEquals(List.of("Green"), shown(activity.recommendFragment));
    }

    @Test
    public void theFirstRunHintShowsUntilDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh activity started with no extras shows the hint cling on first run.
        ThemeManageActivity activity = Robolectric.buildActivity(ThemeManageActivity.class).setup().get();
        View cling = activity.findViewById(R.id.theme_cling);
        assertEquals(View.VISIBLE, cling.getVisibility());
        activity.findViewById(R.id.theme_cling_dismiss).performClick();
        // Dismissing starts a fade. Idling for CLING_FADE_MILLIS plus 50 ms lets the fade end, and
        // the cling is then detached from its parent.
        ShadowLooper.idleMainLooper(ThemeManageActivity.CLING_FADE_MILLIS + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, cling.getParent());
        // The dismissal is saved under "cling.theme.dismissed", so the second activity built below
        // does not show the hint.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("cling.theme.dismissed", false));

        activity = Robolectric.buildActivity(ThemeManageActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.theme_cling).getVisibility() == View.VISIBLE);
    }
}
