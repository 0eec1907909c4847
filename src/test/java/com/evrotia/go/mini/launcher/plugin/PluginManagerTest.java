/*
 * Tests the plugin manager screen, which lists plugins two to a row in left and right halves.
 * Plugins are made by installPlugin: an activity added to the shadow package manager and turned
 * into a plugin by Homes.makePlugin. One test picks an installed plugin, which closes the screen,
 * shows a success toast and records the package in settings and the registry. The other shows the
 * recommended sidebar entry as a download offer, then replaced in place once that package is
 * installed and announced by broadcast, and Back opening the settings.
 */
package com.evrotia.go.mini.launcher.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * Package of the recommended sidebar plugin, used for its store link and to install it in the
     * second test.
     */
    private static final String SIDEBAR = "com.evrotia.go.mini.launcher.widget.sidebarwidget";

    /** A plugin: an app whose activity answers the plugin action and category. */
    private static void installPlugin(Context context, String pkg, String label) {
        ComponentName plugin = new ComponentName(pkg, pkg + ".Plugin");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(plugin).nonLocalizedLabel = label;
        Homes.makePlugin(context, plugin);
    }

    private static PluginManagerActivity openFromSettings(Launcher launcher) {
        // Going through IntentUtils gives the intent the screen is really started with, extras
        // included.
        com.evrotia.go.mini.launcher.util.IntentUtils.openPluginManage(launcher);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        PluginManagerActivity manager = Robolectric.buildActivity(PluginManagerActivity.class, intent).setup().get();
        return manager;
    }

    /** The plugin halves of the list's rows, in order. */
    private static View[] halves(PluginManagerActivity manager, int count) throws InterruptedException {
        ListView list = manager.findViewById(R.id.manager_plugin_listview);
        // Rows hold two halves, so count plugins need (count + 1) / 2 rows: 1 or 2 give 1 row, 3
        // gives 2.
        Waits.until(() -> list.getAdapter().getCount() == (count + 1) / 2);
        View[] result = new View[count];
        for (int i = 0; i < count; i++) {
            // Half i is in row i / 2, left when i is even and right when odd; i = 1 is row 0's
            // right half.
            View row = list.getAdapter().getView(i / 2, null, list);
            result[i] = row.findViewById(i % 2 == 0 ? R.id.left_item : R.id.right_item);
        }
        return result;
    }

    private static String name(View half) {
        return ((TextView) half.findViewById(R.id.diplay_name)).getText().toString();
    }

    @Test
    public void choosingAnInstalledPluginMakesItTheSidebar() throws Exception {
        Launcher launcher = Homes.start();
        installPlugin(launcher, "com.example.weather", "Weather");
        PluginManagerActivity manager = openFromSettings(launcher);
        View[] items = halves(manager, 2);
        // The recommended sidebar, not yet installed, comes first, ahead of the installed Weather.
        assertEquals(launcher.getString(R.string.plugin_sidebar_name), name(items[0]));
        assertEquals("Weather", name(items[1]));

        items[0].performClick();
        // Tapping the not-installed entry opens its store details page.
        assertEquals(Uri.parse("market://details?id=" + SIDEBAR), shadowOf(manager).getNextStartedActivity().getData());

        items[1].performClick();
        // Choosing an installed plugin finishes the manager.
        assertTrue(manager.isFinishing());
        // The success toast is polled because it appears after the change completes.
        Waits.until(() -> launcher.getString(R.string.manage_plugin_change_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("com.example.weather", LauncherSettings.getInstance().pluginPackage);
        // Both the settings field and the registry's plugin now point at the chosen package.
        assertEquals("com.example.weather", PluginRegistry.getInstance(launcher).getPlugin().getPackageName());
    }

    @Test
    public void anInstalledRecommendedPluginReplacesItsDownloadEntry() throws Exception {
        // A plain activity opens the manager, so no launcher is needed here.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.evrotia.go.mini.launcher.util.IntentUtils.openPluginManage(home);
        PluginManagerActivity manager = Robolectric.buildActivity(PluginManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View recommended = halves(manager, 1)[0];
        // The state view is visible on the recommended entry while its package is not installed.
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.state).getVisibility());

        installPlugin(manager, SIDEBAR, "Side bar widget");
        // The PACKAGE_ADDED broadcast with the package URI tells the manager to rebuild its list.
        manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", SIDEBAR, null)));
        ListView list = manager.findViewById(R.id.manager_plugin_listview);
        Waits.until(() -> name(list.getAdapter().getView(0, null, list).findViewById(R.id.left_item))
                .equals("Side bar widget"));
        // Still one row: the installed plugin took the download entry's place rather than adding a
        // second.
        assertEquals(1, list.getAdapter().getCount());

        // Back returns to the side bar settings.
        manager.onBackPressed();
        // Read with a default of 0, so an intent without the extra fails; the intent is recorded
        // on the application's shadow.
        assertEquals(1, shadowOf(manager.getApplication()).getNextStartedActivity().getIntExtra("minisetting_extra", 0));
        assertTrue(manager.isFinishing());
    }
}
