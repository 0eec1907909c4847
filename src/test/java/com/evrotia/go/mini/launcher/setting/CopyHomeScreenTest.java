/*
 * Checks the setting that copies another launcher's desktop into this one. installOtherLauncher
 * makes a second home app known to the package manager; that package requests the read permission
 * that guards its favorites provider. It also registers the nested OtherLauncherProvider at that
 * provider's authority. The test then walks the settings screen: it taps copy_home_screen, picks
 * the single launcher listed, accepts the warning, and waits until this launcher's desktop rows
 * are exactly the two the provider returned. Inside this class, the name OtherLauncherProvider
 * means the nested class, not the package-level class of the same name.
 */
package com.evrotia.go.mini.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CopyHomeScreenTest {
    /**
     * Package of the other launcher. The permission, home activity, provider class and authority
     * are all built from it.
     */
    private static final String OTHER = "com.android.launcher";
    private static final String READ = OTHER + ".permission.READ_SETTINGS";

    /** The other launcher's favorites: one shortcut on its third page and a widget on its first. */
    public static class OtherLauncherProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order, and always returns the same two rows
         * in these columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "intent", "title", "icon", "iconType",
                "iconPackage", "iconResource", "container", "itemType", "appWidgetId", "screen", "cellX",
                "cellY", "spanX", "spanY"});
            // Row 7 is a shortcut with an intent URI, container -100, item type 1, widget id -1,
            // page 2, cell 1,1 and span 1 by 1.
            c.addRow(new Object[] {7, "#Intent;component=com.example.mail/.MainActivity;end", "Copied mail",
                null, 0, null, null, -100, 1, -1, 2, 1, 1, 1, 1});
            // Row 8 has no intent, item type 4, widget id 3, page 0, cell 0,0 and span 2 by 1.
            c.addRow(new Object[] {8, null, "Clock", null, 0, null, null, -100, 4, 3, 0, 0, 0, 2, 1});
            return c;
        }

        /**
         * The copy is only seen to query. These methods return null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void installOtherLauncher(Launcher context) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName home = new ComponentName(OTHER, OTHER + ".Home");
        // The activity label is what the copy list shows for this launcher.
        ActivityInfo activity = pm.addActivityIfNotPresent(home);
        activity.nonLocalizedLabel = "Other launcher";
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // MAIN with HOME makes the activity resolvable as a home app.
        pm.addIntentFilterForActivity(home, filter);
        PackageInfo info = pm.getInternalMutablePackageInfo(OTHER);
        // The package requests the same permission that guards reads from its provider.
        info.requestedPermissions = new String[] {READ};
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = OTHER;
        provider.name = OTHER + ".LauncherProvider";
        provider.authority = OTHER + ".settings";
        provider.readPermission = READ;
        provider.applicationInfo = info.applicationInfo;
        // Published on the package so that a scan of installed providers finds the authority.
        info.providers = new ProviderInfo[] {provider};
        // Robolectric then answers queries to that authority from the nested provider.
        Robolectric.setupContentProvider(OtherLauncherProvider.class, provider.authority);
    }

    @Test
    public void theChosenLaunchersDesktopReplacesThisOne() throws Exception {
        Launcher launcher = Homes.start();
        installOtherLauncher(launcher);
        ActivityController<MiniLauncherSettingActivity> controller = SettingsScreens.open(launcher, 0);
        MiniLauncherSettingActivity settings = controller.get();
        SettingsScreens.tap(settings, "copy_home_screen");
        AppListFragment list = (AppListFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        ListView rows = list.getListView();
        // Only the other launcher is listed, and the adapter is polled until it holds exactly one
        // row.
        Waits.until(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Other launcher", ((AppItem) rows.getAdapter().getItem(0)).label.toString());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Lets the click's work run so that the warning dialog exists.
        SettingsScreens.idle();
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        // Accepting the warning finishes the settings screen.
        assertEquals(true, settings.isFinishing());
        // Tears the settings activity down before the launcher's database is checked.
        controller.pause().stop().destroy();
        // The copy replaces this launcher's desktop: only the two copied rows remain, sorted by
        // title, so Clock comes before Copied mail.
        Waits.until(() -> titles(launcher).equals(List.of("Clock", "Copied mail")));
    }

    /**
     * Returns desktop titles sorted by title. The screen column is fetched but never read.
     */
    private static List<String> titles(Launcher launcher) {
        List<String> titles = new ArrayList<String>();
        try (Cursor c = launcher.getContentResolver().query(FavoritesContract.uri, new String[] {"title", "screen"},
                "container=-100", null, "title")) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }
}
