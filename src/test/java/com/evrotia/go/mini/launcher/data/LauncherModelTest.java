/*
 * Tests the launcher model against the launcher provider's database under Robolectric. The default
 * workspace apps are installed before each test. The tests cover loading, including hidden flags,
 * custom titles and drawer folders; a stopped loader's batch; database writes and screen edits;
 * package and external-storage broadcasts; hiding apps; settings and gestures; and the one-time
 * default wallpaper. Most writes and broadcasts are handled on the model's worker thread and on
 * background tasks, so each test calls Waits.forModel before it reads the database or the
 * launcher's lists. The column, app and appIntent helpers read those results back.
 */
package com.evrotia.go.mini.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.HomeScreenTest;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingManager;
import com.evrotia.go.mini.launcher.hide.app.AppHideReturnBean;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherModelTest {
    /**
     * The same object that launcherModel casts to LauncherApplication to reach the model.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The apps that the default workspace names are installed, as a device would have them. */
    @Before
    public void installApps() {
        // Runs before each test, so every launch and every first run finds these nine packages.
        TestApps.installDefaultWorkspaceApps(app);
    }

    private static final ComponentName EMAIL = new ComponentName("com.android.email",
            "com.android.email.activity.Welcome");
    private static final ComponentName CALCULATOR = new ComponentName("com.android.calculator2",
            "com.android.calculator2.Calculator");

    /** The favorites column of the rows that match. */
    private List<String> column(String column, String where) {
        // Rows come back ordered by _id, so results follow insertion order; getString gives
        // numbers as text, e.g. screen 3 as "3"; no match gives an empty list.
        List<String> result = new ArrayList<String>();
        try (Cursor c = app.getContentResolver().query(FavoritesContract.uri, new String[] {column},
                where, null, "_id")) {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        }
        return result;
    }

    /**
     * A linear search of the launcher's top-level drawer list; null means the app is not listed
     * there, which the tests use to check that an app was removed.
     */
    private static AppInfo app(Launcher launcher, ComponentName component) {
        for (AppInfo info : launcher.apps) {
            if (info.componentName.equals(component)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The URI must match the stored favorites intent text exactly, because callers compare it with
     * SQL text equality.
     */
    private static String appIntent(ComponentName component) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component).setFlags(0x10200000).toUri(0);
    }

    @Test
    public void loaderBindsDrawerAppsWithHiddenFlagsCustomTitlesAndFolders() throws Exception {
        // The database is made anew so that the loader lays out the default workspace with the
        // apps just installed.
        TestApps.firstRun(app);
        ContentValues hide = new ContentValues();
        hide.put("_id", 1);
        hide.put("packageName", "com.android.music");
        hide.put("isHide", 1);
        // An appHide row with isHide 1 marks the Music package hidden before the loader runs.
        app.getContentResolver().insert(Uri.parse("content://com.evrotia.go.mini.launcher.settings/appHide"), hide);
        ContentValues renamed = new ContentValues();
        renamed.put("_id", 800);
        renamed.put("itemType", 0);
        renamed.put("container", -102);
        renamed.put("title", "My mail");
        // A favorites row for Email with container -102 and its own title; the loader is expected
        // to show "My mail" instead of the app's label.
        renamed.put("intent", appIntent(EMAIL));
        app.getContentResolver().insert(FavoritesContract.uri, renamed);

        Launcher launcher = Homes.launch();
        // The two apps of the drawer's folder are listed in the folder only.
        assertEquals(7, launcher.apps.size());
        // Calculator is one of the folder's apps, so it is absent from the top-level list.
        assertNull(app(launcher, CALCULATOR));
        assertTrue(app(launcher, new ComponentName("com.android.music", "com.android.music.MusicBrowserActivity")).hidden);
        assertFalse(app(launcher, EMAIL).hidden);
        assertEquals("My mail", app(launcher, EMAIL).title.toString());
        assertEquals(1, launcher.drawerFolders.size());
        FolderInfo tools = launcher.drawerFolders.get(0);
        assertEquals("Tools", tools.title.toString());
        assertEquals(2, tools.items.size());
        // The desktop's folder holds its two apps as well.
        FolderInfo desktopTools = (FolderInfo) HomeScreenTest.folderIcon(launcher.getCellLayout(-100, 2)).getTag();
        assertEquals(2, desktopTools.items.size());
    }

    /** A batch of apps queued by a loader that has been stopped since is not bound. */
    @Test
    public void aStoppedLoadersQueuedAppsAreNotBound() throws Exception {
        Launcher launcher = Homes.launch();
        int shown = launcher.apps.size();
        // A loader is made and stopped before its batch runs, so the batch belongs to a loader
        // that no longer counts.
        LoaderTask loader = new LoaderTask(launcher.getModel(), app, false);
        loader.stop();
        // The batch runs on the test thread with empty lists, so any change to launcher.apps could
        // only come from binding it.
        new BindAppsBatchTask(loader, launcher, new ArrayList(), true, new ArrayList(), new ArrayList()).run();
        // Guards against a vacuous check: with nothing loaded, an unchanged count would prove
        // nothing.
        assertTrue(shown > 0);
        assertEquals(shown, launcher.apps.size());
    }

    @Test
    public void itemWritesFromTheHomeScreenReachTheDatabaseAndTheModel() throws Exception {
        Launcher launcher = Homes.launch();
        CellLayout page = launcher.getCellLayout(-100, 2);
        ShortcutInfo contacts = (ShortcutInfo) HomeScreenTest.find(page, "Contacts").getTag();
        // Moves Contacts to screen 3, cell 1,1, which is checked as "3 1 1" below.
        LauncherModel.moveItemInDb(launcher, contacts, -100, 3, 1, 1);
        ShortcutInfo added = new ShortcutInfo();
        added.title = "Notes";
        added.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://notes.example"));
        // Adds a new item on screen 0 at cell 2,2; its id is filled in, and the id is read back at
        // 684.
        LauncherModel.addItemToDb(launcher, added, -100, 0, 2, 2, false);
        ShortcutInfo themes = (ShortcutInfo) HomeScreenTest.find(page, "Themes").getTag();
        LauncherModel.deleteItemFromDb(launcher, themes);
        FolderInfo tools = (FolderInfo) HomeScreenTest.folderIcon(page).getTag();
        // Deleting the folder must also delete its contents, which is checked through the
        // container column at 688.
        LauncherModel.deleteDbItem(launcher, tools);
        // The writes are handled on the worker thread; the database reads below would otherwise
        // see the old rows.
        Waits.forModel();

        assertEquals(List.of("3 1 1"), List.of(String.join(" ", column("screen", "title='Contacts'").get(0),
                column("cellX", "title='Contacts'").get(0), column("cellY", "title='Contacts'").get(0))));
        // The in-memory map must keep the same object, not a copy that was read back.
        assertSame(contacts, LauncherModel.itemsById.get(contacts.id));
        assertEquals(List.of(String.valueOf(added.id)), column("_id", "title='Notes'"));
        assertSame(added, LauncherModel.itemsById.get(added.id));
        assertTrue(column("_id", "title='Themes'").isEmpty());
        assertFalse(LauncherModel.itemsById.containsKey(themes.id));
        assertTrue(column("_id", "_id=" + tools.id + " or container=" + tools.id).isEmpty());
        assertNull(LauncherModel.getCachedItemStatic(tools.id));

        // The screen editor: page 3 moves to the front, then page 0 (with it) goes.
        LauncherModel.deleteScreenItems(launcher, 3, 0);
        Waits.forModel();
        assertEquals(List.of("0"), column("screen", "title='Contacts'"));
        assertEquals(List.of("1"), column("screen", "title='Notes'"));
        // Screen 0 now holds Contacts, so Contacts is deleted and Notes moves down from 1 to 0.
        LauncherModel.deleteScreen(launcher, 0, 5);
        Waits.forModel();
        assertTrue(column("_id", "title='Contacts'").isEmpty());
        assertEquals(List.of("0"), column("screen", "title='Notes'"));
        // The in-memory item follows the move as well, not only its database row.
        assertEquals(0, added.screen);
    }

    @Test
    public void packageChangesReachTheModelAndTheHomeScreen() throws Exception {
        Launcher launcher = Homes.launch();
        // The package is removed from the package manager before the broadcast, so a reload cannot
        // find it again.
        shadowOf(app.getPackageManager()).removePackage("com.android.browser");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.browser")));
        ComponentName mail = TestApps.install(app, "com.example.mail", "Mail");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
        Waits.forModel();
        assertNull(app(launcher, new ComponentName("com.android.browser", "com.android.browser.BrowserActivity")));
        // The Browser entry must be gone from the home page's labels, not only from the drawer.
        assertFalse(HomeScreenTest.labels(launcher.getCellLayout(-100, 2)).contains("1,3 Browser"));
        assertNotNull(app(launcher, mail));

        // Installing the same component again changes its label to "Post"; PACKAGE_CHANGED must
        // make the model read the new title.
        TestApps.install(app, mail, "Post");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.mail")));
        Waits.forModel();
        assertEquals("Post", app(launcher, mail).title.toString());
    }

    /** Apps on storage that went away leave the drawer, keeping their home-screen icons. */
    @Test
    public void externalAppsUnavailableLeaveTheDrawerUntilAvailableAgain() throws Exception {
        Launcher launcher = Homes.launch();
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        String[] packages = {browser.getPackageName()};
        app.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)
                .putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, packages));
        Waits.forModel();
        assertNull(app(launcher, browser));
        // Unavailable apps keep their home-screen icon and their favorites row, which is counted
        // at 732.
        assertTrue(HomeScreenTest.labels(launcher.getCellLayout(-100, 2)).contains("1,3 Browser"));
        assertEquals(1, column("_id", "intent='" + appIntent(browser) + "'").size());
        app.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
                .putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, packages));
        Waits.forModel();
        assertNotNull(app(launcher, browser));
    }

    @Test
    public void hiddenAppsAreStoredAndLeaveTheDrawerAndItsFolders() throws Exception {
        Launcher launcher = Homes.launch();
        List<AppHideReturnBean> hidden = new ArrayList<AppHideReturnBean>();
        for (ComponentName component : new ComponentName[] {EMAIL, CALCULATOR}) {
            AppHideReturnBean bean = new AppHideReturnBean();
            bean.setComponent(component);
            hidden.add(bean);
        }
        // Passing Email and Calculator as hidden removes them from the drawer and stores them in
        // appHide.
        launcher.getModel().loadAllAppsAsync(app, hidden);
        Waits.forModel();
        assertNull(app(launcher, EMAIL));
        assertNull(app(launcher, CALCULATOR));
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.evrotia.go.mini.launcher.settings/appHide"),
                new String[] {"className"}, "isHide=1", null, "className")) {
            // Exactly two rows are stored with isHide=1, one for each hidden app.
            assertEquals(2, c.getCount());
        }
        for (FolderInfo folder : launcher.drawerFolders) {
            assertNull(folder.findItem(CALCULATOR));
        }

        // An empty list unhides everything, so Email returns and no row keeps isHide=1.
        launcher.getModel().loadAllAppsAsync(app, new ArrayList<AppHideReturnBean>());
        Waits.forModel();
        assertNotNull(app(launcher, EMAIL));
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.evrotia.go.mini.launcher.settings/appHide"),
                null, "isHide=1", null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void settingsAndGesturesAreStoredAndReadBack() throws Exception {
        Homes.launch();
        ContentValues values = new ContentValues();
        values.put("screen_count", 7);
        values.put("dockIconCount", 4);
        LauncherModel.insertSettingValues(app, values, false);
        ContentValues gesture = new ContentValues();
        gesture.put("_id", 1);
        gesture.put("action_id", 1);
        gesture.put("type", 1);
        gesture.put("action_name", "x");
        gesture.put("content", "105");
        LauncherModel.insertValues(app, gesture);
        Waits.forModel();
        // settingUri(1, false) reads back the row written by insertSettingValues with the same
        // false flag.
        try (Cursor c = app.getContentResolver().query(SettingsContract.settingUri(1, false),
                new String[] {"screen_count", "dockIconCount"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getInt(0));
            assertEquals(4, c.getInt(1));
        }
        // The value is set to 1 first, so reading 7 afterwards proves that the reload read the
        // stored value.
        LauncherSettings.getInstance().screenCount = 1;
        launcherModel().loadUriAsync(app, SettingsContract.notifyUri, false, false);
        Waits.forModel();
        assertEquals(7, LauncherSettings.getInstance().screenCount);
        assertEquals("x", GestureSettingManager.getInstance().getSetting(1).getActionName());
    }

    @Test
    public void defaultWallpaperIsSetOnlyOnce() throws Exception {
        Homes.launch();
        // Waits up to 30 s for the preference that records the first-run wallpaper.
        Waits.until(() -> app.getSharedPreferences("com.ics.launcher.prefs", 0)
                .getBoolean("mini.wallpaper.is.set.key", false));
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Bitmap chosen = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Stands for a wallpaper that the user chose after the first run.
        wallpapers.setBitmap(chosen);
        Bitmap mine = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        launcherModel().startLoaderThread();
        // The loader runs on its own thread; the sleep gives it time to act before the check.
        Thread.sleep(300);
        // The same bitmap object means the loader did not set the default wallpaper a second time.
        assertSame(mine, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    private LauncherModel launcherModel() {
        return ((com.evrotia.go.mini.launcher.LauncherApplication) app).getModel();
    }
}
