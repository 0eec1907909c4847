/*
 * Robolectric tests of the launcher's home screen as a user meets it. Each test starts a launcher
 * through Homes, then drives it with taps, swipes, intents, broadcasts, writes to the settings and
 * favorites storage, or activity lifecycle steps. It then checks the cells, toasts, started
 * activities, dialogs and stored rows. The static helpers read cells and fake input for these
 * tests. The main looper only runs when a test idles it, and model writes finish off the main
 * thread, so most steps idle the looper or call Waits before asserting.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Advanceable;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.dock.DockView;
import com.evrotia.go.mini.launcher.icon.IconEditor;
import com.evrotia.go.mini.launcher.icon.IconsBean;
import com.evrotia.go.mini.launcher.rate.RateActivity;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.setting.MiniLauncherSettingActivity;
import com.evrotia.go.mini.launcher.theme.activity.ThemeManageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix a 360x640dp xhdpi screen, so 720x1280 pixels at the 2x density. The pixel
 * positions used by swipe below, such as 650 and 200, rely on that width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {
    /**
     * JUnit makes a new instance for each test, so this is the application Robolectric set up for
     * that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The apps that the default workspace names are installed, as a device would have them. */
    @Before
    public void installApps() {
        // Runs before every test so that the apps named by the default workspace resolve to
        // installed activities when the launcher loads.
        TestApps.installDefaultWorkspaceApps(app);
    }

    /** The labels of the views on a page of the workspace or the dock, by cell. */
    public static List<String> labels(CellLayout page) {
        // Collected as "cellX,cellY label" strings, so one assertEquals can check a whole page
        // against a List.of.
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < page.getChildren().getChildCount(); i++) {
            View view = page.getChildren().getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            // Folders are not TextViews, so they are read by their stored title with a "folder "
            // prefix. Any other child, such as a widget, shows as "?".
            String label = view instanceof TextView ? ((TextView) view).getText().toString()
                    : view instanceof FolderIcon ? "folder " + ((FolderIcon) view).getInfo().title : "?";
            // For example, the Tools folder at cell 3,3 becomes "3,3 folder Tools".
            result.add(lp.cellX + "," + lp.cellY + " " + label);
        }
        // Sorting by string makes the result independent of child order. For single-digit cells it
        // orders by x, then y.
        result.sort(null);
        return result;
    }

    /**
     * Returns the first TextView child whose text equals the label. contentEquals compares the
     * CharSequence, so styled text still matches. Folders are never returned.
     */
    public static View find(CellLayout page, String label) {
        for (int i = 0; i < page.getChildren().getChildCount(); i++) {
            View view = page.getChildren().getChildAt(i);
            if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        // Fails the test with the missing label rather than returning null.
        throw new AssertionError("no " + label);
    }

    /** The view of one of the launcher's own shortcuts, as the add menu makes them. */
    static View miniShortcut(Launcher launcher, String id) throws Exception {
        // Only the title and intent are set. That is all createShortcut needs here to build a
        // clickable view that is not placed on any page.
        ShortcutInfo info = new ShortcutInfo();
        info.title = id;
        // The id is the last path segment of the launcher's own scheme, for example "settings" or
        // "allapps" below.
        info.intent = Intent.parseUri("minishortcut://com.evrotia.go.mini.launcher/" + id, 0);
        return launcher.createShortcut(info);
    }

    @Test
    public void homeScreenShowsTheDefaultWorkspaceAndTheDock() throws Exception {
        // The first argument of getCellLayout picks the container and the second the page. In
        // these tests -100 reads the workspace and -101 the dock.
        Launcher launcher = Homes.launch();
        // Five workspace pages, opening on page 2 of 0..4.
        assertEquals(5, launcher.getWorkspace().getPageCount());
        assertEquals(2, launcher.getWorkspace().getCurrentPage());
        assertEquals(List.of("0,0 Themes", "0,3 Contacts", "1,3 Browser", "2,3 Camera", "3,3 folder Tools"),
                labels(launcher.getCellLayout(-100, 2)));
        assertEquals(List.of("0,0 Phone", "1,0 Messaging", "3,0 Email", "4,0 Music"),
                labels(launcher.getCellLayout(-101, 0)));
        // Page 0 of the default workspace has no items.
        assertTrue(launcher.getCellLayout(-100, 0).getChildren().getChildCount() == 0);
    }

    /** Drawing a desktop shortcut leaves the canvas as it found it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void desktopShortcutDrawRestoresTheCanvas() throws Exception {
        View contacts = find(Homes.launch().getCellLayout(-100, 2), "Contacts");
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        int saves = canvas.getSaveCount();
        contacts.draw(canvas);
        assertEquals(saves, canvas.getSaveCount());
    }

    @Test
    public void tapLaunchesTheAppOrTheLaunchersOwnScreens() throws Exception {
        Launcher launcher = Homes.launch();
        CellLayout page = launcher.getCellLayout(-100, 2);
        // Clicking an app's icon starts its activity through the launcher, so Robolectric records
        // it as the next started activity.
        find(page, "Contacts").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.android.contacts.activities.PeopleActivity", started.getComponent().getClassName());
        // Themes is one of the launcher's own shortcuts, so it opens ThemeManageActivity inside
        // this app rather than another app's activity.
        find(page, "Themes").performClick();
        assertEquals(ThemeManageActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        miniShortcut(launcher, "settings").performClick();
        assertEquals(MiniLauncherSettingActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The allapps shortcut opens the drawer instead of starting an activity.
        miniShortcut(launcher, "allapps").performClick();
        assertTrue(launcher.isAllAppsVisible());
        // Back closes the drawer; the home screen shows again.
        launcher.onBackPressed();
        // One second of looper time lets the drawer's closing transition end before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
    }

    @Test
    public void homePressedClosesTheDrawerOrGoesToTheHomePage() throws Exception {
        // The controller is kept so the test can pause, stop and send new intents to the same
        // instance.
        ActivityController<Launcher> controller = Homes.launchController();
        Launcher launcher = controller.get();
        // From another app, with the drawer left open: the home screen comes back without it.
        launcher.toggleAllApps();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Stopping stands for the user leaving to another app while the drawer is still open.
        controller.pause().stop();
        // BROUGHT_TO_FRONT marks a home intent that returns from another app rather than one sent
        // while the launcher is in front.
        controller.newIntent(TestApps.homeIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        controller.restart().resume().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
        // On the home screen, away from the home page: it goes back there.
        launcher.getWorkspace().setCurrentPage(4);
        // A plain home intent, without BROUGHT_TO_FRONT, is the press made while already on the
        // home screen.
        controller.newIntent(TestApps.homeIntent());
        // The return is a snap, so the looper is run for one snap duration and the page settles.
        runFor(launcher.getWorkspace(), PagedView.getSnapAnimationDuration());
        assertEquals(LauncherSettings.getInstance().homeScreen, launcher.getWorkspace().getCurrentPage());
    }

    /** A finger drawn sideways across the view, slowly (no fling), from x0 to x1. */
    static void swipe(View view, int x0, int x1) {
        // All events share one down time; only their event times differ.
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Ten moves at 100 ms intervals, each a tenth of the way. From 650 to 200 each step is -45
        // pixels: 605, 560, and so on down to 200. The low speed keeps it from counting as a
        // fling.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10f, y, 0));
        }
        // The up comes 100 ms after the last move, at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Lets the snap run for the time, as the frames would. */
    static void runFor(PagedView view, int ms) {
        // Snap animations are posted to the main looper, so idling it for the time plays them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The last step of a snap settles the page on the next frame.
        view.computeScroll();
        view.computeScroll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipeMovesPagesAtTheSettingsSnapSpeedWithTheScreenEffect() throws Exception {
        // ContentValues keys here are the settings' column names, written just as the settings
        // screen writes them.
        Launcher launcher = Homes.launch();
        ContentValues values = new ContentValues();
        values.put("scrollVelocity", 4);
        values.put("screen_effect_type", 1);
        LauncherModel.insertSettingValues(app, values, true);
        // The snap duration for speed setting 4 is taken from the same table the launcher reads.
        int snap = LauncherSettings.pageSnapAnimationDurations[4];
        // The launcher applies the new speed asynchronously into a static value, so the test waits
        // until PagedView reports it.
        Waits.until(() -> PagedView.getSnapAnimationDuration() == snap);

        Workspace workspace = launcher.getWorkspace();
        // A leftward drag pulls in the page to the right of the home page.
        swipe(workspace, 650, 200);
        assertTrue(workspace.isScrolling());
        // While scrolling, the indicator already names the target page 3, but the current page is
        // still 2.
        assertEquals(3, workspace.getIndicatorPage());
        // A tenth of the snap leaves the pages partly across the screen, where a page effect is
        // visible.
        runFor(workspace, snap / 10);
        // Between the pages, the rotate effect draws them otherwise than a plain slide.
        Bitmap rotated = Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);
        // The workspace draws in scrolled coordinates, so shifting by -scrollX captures what is on
        // screen.
        canvas.translate(-workspace.getScrollX(), 0);
        workspace.draw(canvas);
        // The same frame is drawn again with effect 0 to compare against. The workspace keeps
        // effect 0 for the rest of the test.
        workspace.setEffectType(0);
        Bitmap plain = Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(plain);
        canvas.translate(-workspace.getScrollX(), 0);
        workspace.draw(canvas);
        assertFalse(rotated.sameAs(plain));
        assertEquals(2, workspace.getCurrentPage());
        // A full snap duration is enough to finish the transition.
        runFor(workspace, snap);
        assertEquals(3, workspace.getCurrentPage());
        assertFalse(workspace.isScrolling());

        DockView dock = launcher.dock;
        // The dock opens on its page 1; the rightward swipe from 100 to 600 takes it back to page
        // 0.
        assertEquals(1, dock.getCurrentPage());
        swipe(dock, 100, 600);
        runFor(dock, snap);
        assertEquals(0, dock.getCurrentPage());
    }

    /** The settings screen's write of changed settings, then the launcher's live apply. */
    static void changeSettings(ContentValues values) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Passing true is the form the assertions below rely on for live apply.
        LauncherModel.insertSettingValues(app, values, true);
        // The launcher applies the change through its model, off the main thread, so the test
        // waits for it.
        Waits.forModel();
    }

    @Test
    public void dockFollowsItsSettings() throws Exception {
        Launcher launcher = Homes.launch();
        ContentValues values = new ContentValues();
        // Five dock pages and four icons per dock page.
        values.put("dockPage", 5);
        values.put("dockIconCount", 4);
        changeSettings(values);
        DockView dock = launcher.dock;
        assertEquals(5, dock.getPageCount());
        assertEquals(4, launcher.getCellLayout(-101, 0).getCountX());
        // With four columns, only cells 0..3 remain. The default Music at 4,0 drops out, and
        // Phone, Messaging and Email keep their cells.
        assertEquals(List.of("0,0 Phone", "1,0 Messaging", "3,0 Email"), labels(launcher.getCellLayout(-101, 0)));

        values = new ContentValues();
        // 0 turns the dock off and removes it from layout.
        values.put("useDock", 0);
        changeSettings(values);
        assertEquals(View.GONE, dock.getVisibility());
    }

    @Test
    public void settingsChangedElsewhereApplyLive() throws Exception {
        Launcher launcher = Homes.launch();
        int flags = launcher.getWindow().getAttributes().flags;
        // The launcher starts full screen.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ContentValues values = new ContentValues();
        // An ARGB colour for the theme. Applying it shows the success toast checked below.
        values.put("colorTheme", 0xFFFF8800);
        // 1 shows the notification bar, which clears FULLSCREEN from the window flags.
        values.put("notification_bar", 1);
        values.put("hideLabel", 1);
        changeSettings(values);
        assertEquals(app.getString(R.string.apply_color_success), ShadowToast.getTextOfLatestToast());
        flags = launcher.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The static count is read after hideLabel is set to 1.
        assertEquals(1, DesktopBubbleTextView.getHiddenCount());
    }

    @Test
    public void installShortcutAndNewAppsGetAnIconInAFreeCell() throws Exception {
        Launcher launcher = Homes.launch();
        // The broadcast carries the shortcut's label and the intent that its icon will launch.
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Notes");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://notes.example")));
        app.sendBroadcast(install);
        // Robolectric delivers the broadcast on the main thread, but the store happens in the
        // model, so the test waits for it.
        Waits.forModel();
        // Page 2 has Themes at 0,0, so 1,0 is its first free cell.
        assertTrue(labels(launcher.getCellLayout(-100, 2)).contains("1,0 Notes"));
        // Sent again, not to be duplicated: a toast, and no second icon.
        install.putExtra("duplicate", false);
        app.sendBroadcast(install);
        Waits.forModel();
        assertEquals(app.getString(R.string.shortcut_duplicate, "Notes"), ShadowToast.getTextOfLatestToast());
        // Counts the labels ending in " Notes", so the test fails on a second icon wherever it
        // landed.
        assertEquals(1, labels(launcher.getCellLayout(-100, 2)).stream().filter(l -> l.endsWith(" Notes")).count());

        // A new app gets its icon on the shortcut page (the settings' choice) a moment later.
        TestApps.install(app, "com.example.mail", "Mail");
        // (Robolectric matches manifest receivers by action only, so a package: data URI would
        // not reach it.)
        packageAdded("com.example.mail");
        // The settings pick the page for new apps' icons; the assertion expects it empty before
        // Mail.
        int page = LauncherSettings.getInstance().shortcutPage;
        assertEquals(List.of("0,0 Mail"), labels(launcher.getCellLayout(-100, page)));
        assertEquals(app.getString(R.string.shortcut_installed, "Mail"), ShadowToast.getTextOfLatestToast());
        // Both icons are also stored as rows in the favorites table, not only shown.
        try (Cursor c = app.getContentResolver().query(FavoritesContract.uri, null,
                "title in ('Notes', 'Mail')", null, null)) {
            assertEquals(2, c.getCount());
        }
    }

    /**
     * A new app already on its page is a duplicate; its page full, with no other page allowed,
     * there is no space.
     */
    @Test
    public void newAppAlreadyThereOrWithoutSpaceGetsAToast() throws Exception {
        Launcher launcher = Homes.launch();
        TestApps.install(app, "com.example.mail", "Mail");
        packageAdded("com.example.mail");
        // The second announcement of the same package finds Mail already on its page.
        packageAdded("com.example.mail");
        assertEquals(app.getString(R.string.shortcut_duplicate, "Mail"), ShadowToast.getTextOfLatestToast());
        int page = LauncherSettings.getInstance().shortcutPage;
        // Mail is still there only once.
        assertEquals(List.of("0,0 Mail"), labels(launcher.getCellLayout(-100, page)));

        ContentValues values = new ContentValues();
        // 0 forbids placing a new icon on any page other than the shortcut page.
        values.put("shortcutUseOtherPage", 0);
        changeSettings(values);
        // Two widgets take the rest of the page.
        int countX = LauncherModel.getCellCountX();
        ContentValues[] widgets = {new ContentValues(), new ContentValues()};
        for (int i = 0; i < 2; i++) {
            widgets[i].put("_id", 9000 + i);
            widgets[i].put("itemType", 4);
            widgets[i].put("container", -100);
            widgets[i].put("screen", page);
            // Widget 0 fills row 0 right of Mail: cell 1,0, countX-1 wide, one high. Widget 1
            // fills every row below: cell 0,1, countX wide, countY-1 high. With a 4x4 grid, for
            // example, the rows give 1,0 span 3x1 and 0,1 span 4x3, which with Mail at 0,0 leaves
            // no free cell.
            widgets[i].put("cellX", 1 - i);
            widgets[i].put("cellY", i);
            widgets[i].put("spanX", countX - 1 + i);
            widgets[i].put("spanY", i == 0 ? 1 : LauncherModel.getCellCountY() - 1);
        }
        // The rows go straight into the provider, which is where the free-cell search for a new
        // app looks.
        app.getContentResolver().bulkInsert(FavoritesContract.uri, widgets);
        TestApps.install(app, "com.example.notes", "Notes");
        packageAdded("com.example.notes");
        assertEquals(app.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        try (Cursor c = app.getContentResolver().query(FavoritesContract.uri, null, "title = 'Notes'", null, null)) {
            // No row is stored for an app that could not be placed.
            assertEquals(0, c.getCount());
        }
    }

    /** The host's broadcast of an installed app, to a new instance of the manifest's receiver. */
    private void packageAdded(String pkg) throws InterruptedException {
        // The receiver is called directly with a package: data URI so that it sees the package
        // name.
        new InstallShortcutReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Five seconds covers the delay before the icon is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The store then finishes on the model's thread.
        Waits.forModel();
    }

    /**
     * Returns the first folder among the page's children; the default home page has one, Tools.
     */
    public static FolderIcon folderIcon(CellLayout page) {
        for (int i = 0; i < page.getChildren().getChildCount(); i++) {
            if (page.getChildren().getChildAt(i) instanceof FolderIcon) {
                return (FolderIcon) page.getChildren().getChildAt(i);
            }
        }
        // Fails the test when the page has no folder.
        throw new AssertionError("no folder");
    }

    @Test
    public void renameFolderDialogStoresTheNewTitle() throws Exception {
        Launcher launcher = Homes.launch();
        CellLayout page = launcher.getCellLayout(-100, 2);
        FolderIcon icon = folderIcon(page);
        // A click on the folder icon opens the folder.
        icon.performClick();
        // A long click on the folder's name field opens the rename dialog.
        icon.folder.findViewById(R.id.folder_name_edit).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.folder_name)).setText("Utilities");
        // The positive button applies the new title and stores it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.forModel();
        // Both the cell's label and the open folder's title show the new name.
        assertTrue(labels(page).contains("3,3 folder Utilities"));
        assertEquals("Utilities", icon.folderTitle.getText().toString());
        try (Cursor c = app.getContentResolver().query(FavoritesContract.uri, new String[] {"title"},
                "_id=" + icon.getInfo().id, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Utilities", c.getString(0));
        }
    }

    /** A widget's content that can advance (as a flipper in a widget's layout). */
    static class Flipper extends View implements Advanceable {
        /**
         * Number of advance calls the host made, read by the test.
         */
        int advanced;

        Flipper(Context context) {
            super(context);
        }

        @Override
        public void advance() {
            // The host calls this for a widget's auto-advance view.
            advanced++;
        }

        /**
         * Required by Advanceable; nothing needs to be recorded here.
         */
        @Override
        public void fyiWillBeAdvancedByHostKThx() {
        }
    }

    @Test
    public void screenOffStopsWidgetsAdvancingAndUserPresentResumes() throws Exception {
        // A fresh database before the widget row is inserted, so the launch below loads and binds
        // it.
        TestApps.firstRun(app);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(app, "com.example.PhotoWidget");
        // The widget host advances the view with this id inside the widget.
        provider.autoAdvanceViewId = android.R.id.text1;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        int id = new AppWidgetHost(app, 1024).allocateAppWidgetId();
        // Binding the id to the provider lets the launcher create a host view for the stored row.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, provider);
        ContentValues row = new ContentValues();
        row.put("_id", 900);
        row.put("itemType", 4);
        row.put("appWidgetId", id);
        row.put("container", -100);
        // On the home page 2 at cell 0,1, four by two, clear of Themes at 0,0 and the row 3 icons.
        row.put("screen", 2);
        row.put("cellX", 0);
        row.put("cellY", 1);
        row.put("spanX", 4);
        row.put("spanY", 2);
        app.getContentResolver().insert(FavoritesContract.uri, row);

        Launcher launcher = Homes.launch();
        View widget = null;
        // Scans the page's children in order until the first widget host view.
        for (int i = 0; !(widget instanceof AppWidgetHostView); i++) {
            widget = launcher.getCellLayout(-100, 2).getChildren().getChildAt(i);
        }
        Flipper flipper = new Flipper(app);
        flipper.setId(android.R.id.text1);
        ((ViewGroup) widget).addView(flipper);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // 21 seconds leaves room for exactly one advance.
        assertEquals(1, flipper.advanced);

        // The drawer is opened so the test can check that screen off also closes it.
        launcher.toggleAllApps();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        // With the screen off, 41 seconds bring no further advance.
        assertEquals(1, flipper.advanced);
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // After the user unlocks, advancing resumes, and 21 seconds bring one more.
        assertEquals(2, flipper.advanced);
    }

    @Test
    public void ratePromptOpensTheRateScreenWhenItsAlarmGoesOff() throws Exception {
        Launcher launcher = Homes.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The update check's alarm is there too; the rate alarm is the one for the rate broadcast.
        java.util.function.Supplier<ShadowAlarmManager.ScheduledAlarm> rateAlarm = () -> alarms.getScheduledAlarms()
                .stream().filter(a -> "com.evrotia.go.mini.launcher.action.ACTION_SHOW_RATE_DIALOG"
                        .equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().orElse(null);
        // The alarm is set after the launch, so the test waits for it to appear.
        Waits.until(() -> rateAlarm.get() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = rateAlarm.get();
        // 8 * 60 * 60 * 1000 is 28,800,000 ms, eight hours after the first start time stored in
        // preferences, allowing up to 1000 ms either way.
        assertEquals(8 * 60 * 60 * 1000L, alarm.getTriggerAtMs()
                - app.getSharedPreferences("com.ics.launcher.prefs", 0).getLong("first_start_mini_launcher_time", 0), 1000);
        // Firing the alarm sends its pending broadcast, which the launcher answers by starting
        // RateActivity.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RateActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconChosenInTheIconManagerReachesTheOpenEditDialog() throws Exception {
        Launcher launcher = Homes.launch();
        // Selecting the item for the Contacts icon opens the launcher's edit-icon dialog, kept in
        // editIconDialog.
        new IconEditor(launcher).onItemSelected(114, find(launcher.getCellLayout(-100, 2), "Contacts"));
        EditIconDialog dialog = launcher.editIconDialog;
        // The dialog's bitmap is kept to show below that a new one replaced it.
        Bitmap before = dialog.icon;
        // The icon manager's answer: another app's icon, as a sticky broadcast.
        IconsBean bean = new IconsBean();
        bean.setIconCount(2);
        // The answer names an app by package and activity, here the camera, whose icon is used.
        bean.setThemeAuthor("com.android.camera2");
        bean.setClassName("com.android.camera.CameraLauncher");
        Intent chosen = new Intent("com.evrotia.go.mini.launcher.apply.icon").putExtra("ICONS_BEAN", bean);
        // The launcher receives it as a sticky broadcast on the next looper turn.
        app.sendStickyBroadcast(chosen);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNotSame(before, dialog.icon);
        // The image view shows that same new bitmap object, not a copy.
        assertSame(dialog.icon, ((BitmapDrawable) dialog.iconView.getDrawable()).getBitmap());
    }

    @Test
    public void firstRunHintShowsOnceAndStaysDismissed() throws Exception {
        // Homes does not mark the first-run hint as seen, so it shows on this launch.
        ActivityController<Launcher> controller = Homes.launchController();
        View cling = controller.get().findViewById(R.id.workspace_cling);
        assertEquals(View.VISIBLE, cling.getVisibility());
        Homes.touch(cling, MotionEvent.ACTION_DOWN, 10, 10);
        // A tap anywhere on the hint dismisses it.
        Homes.touch(cling, MotionEvent.ACTION_UP, 10, 10);
        // One second lets the hint's fade-out finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, cling.getVisibility());
        controller.pause().stop().destroy();
        // This launch does not start a new first run, so the stored dismissal carries over.
        Launcher again = Homes.launch();
        assertEquals(View.GONE, again.findViewById(R.id.workspace_cling).getVisibility());
    }

    @Test
    public void recreatedLauncherBringsBackItsPageAndTheOpenDrawer() throws Exception {
        ActivityController<Launcher> controller = Homes.launchController();
        // Page 4 and the open drawer both differ from the defaults, so the check below shows that
        // both were restored.
        controller.get().getWorkspace().setCurrentPage(4);
        controller.get().toggleAllApps();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Recreating the activity saves its state and gives it to a new Launcher instance.
        controller.recreate();
        // controller.get() now returns the new instance, not the one set up above.
        Launcher launcher = controller.get();
        // The new instance loads again before its page and drawer can be checked.
        Waits.until(() -> !launcher.isLoading() && launcher.isAllAppsLoaded());
        assertEquals(4, launcher.getWorkspace().getCurrentPage());
        assertTrue(launcher.isAllAppsVisible());
        // While the drawer is open, the workspace stays INVISIBLE.
        assertEquals(View.INVISIBLE, launcher.getWorkspace().getVisibility());
    }
}
