package com.evrotia.go.mini.launcher.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.HomeIcons;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IconEditorTest {

    private static boolean red(int color) { // icons0, 229/57/53
        return Color.red(color) > 200 && Color.green(color) < 90;
    }

    private static Launcher start(Application app) throws InterruptedException {
        TestApps.installDefaultWorkspaceApps(app);
        TestApps.firstRun(app);
        return Home.start();
    }

    /** The item's new title through the item menu's Edit and the dialog's confirm. */
    private static void rename(Launcher launcher, View item, String title) {
        new IconEditor(launcher).onItemSelected(114, item);
        launcher.editIconDialog.titleEdit.setText(title);
        launcher.editIconDialog.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the item's row with that title (the model writes on its worker thread). */
    private static void awaitStored(Application app, String title) throws InterruptedException {
        Waits.until(() -> {
            try (Cursor row = app.getContentResolver().query(FavoritesContract.notifyUri, null,
                    "title=?", new String[] {title}, null)) {
                return row.moveToFirst();
            }
        });
    }

    @Test
    public void anIconFromTheIconManagerAndANewTitleAreSavedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = start(app);
        View contacts = HomeIcons.onWorkspace(launcher, "Contacts");

        new IconEditor(launcher).onItemSelected(114, contacts); // the item menu's Edit
        EditIconDialog dialog = launcher.editIconDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Contacts", dialog.titleEdit.getText().toString());
        dialog.titleEdit.setText("People");
        dialog.iconView.performClick();

        Intent open = shadowOf(launcher).getNextStartedActivity();
        IconsManagerActivity icons = Robolectric.buildActivity(IconsManagerActivity.class, open).setup().visible().get();
        IconsPagerAdapter pages = icons.pagerAdapter;
        assertEquals(app.getString(R.string.icon_edit_app_part), pages.getPageTitle(0));
        assertEquals(app.getString(R.string.icon_edit_default_part), pages.getPageTitle(1));
        assertEquals(app.getString(R.string.icon_edit_more), pages.getPageTitle(pages.getCount() - 1));
        ListView defaults = icons.getThemeIconsFragment().getListView();
        Waits.until(() -> defaults.getAdapter().getCount() > 4);
        View firstRow = defaults.getAdapter().getView(4, null, defaults); // icons0 to icons3
        ((ViewGroup) firstRow.findViewById(R.id.icons_manage_parent_view)).getChildAt(0).performClick();
        assertTrue(icons.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(red(HomeIcons.middle(dialog.icon)));

        dialog.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        Waits.until(() -> HomeIcons.onWorkspace(launcher, "People") != null); // bound again from the database
        View people = HomeIcons.onWorkspace(launcher, "People");
        assertTrue(red(HomeIcons.middle(HomeIcons.shown(people))));
        awaitStored(app, "People");
        assertTrue(red(HomeIcons.middle(HomeIcons.shown(HomeIcons.inDrawer(launcher, "People")))));
    }

    @Test
    public void aFolderAndADrawerAppKeepTheirNewTitles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = start(app);
        rename(launcher, HomeIcons.onWorkspace(launcher, "Tools"), "Utilities");
        awaitStored(app, "Utilities");
        Waits.until(() -> HomeIcons.onWorkspace(launcher, "Utilities") != null);

        rename(launcher, HomeIcons.inDrawer(launcher, "Music"), "Songs");
        HomeIcons.inDrawer(launcher, "Songs");
        awaitStored(app, "Songs");
    }
}
