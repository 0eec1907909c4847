/*
 * Checks both ways an icon reaches the edit dialog from the icon manager: tapping an icon of an
 * installed theme, and receiving an image from another app that answers GET_CONTENT for images.
 * The test installs a Mail app, a Blue theme and a Pictures picker in the shadow package manager,
 * drops Mail on the edit target, then opens the manager twice through open(), which taps the
 * dialog's icon and builds the activity that tap started. After each pick the dialog's icon is
 * judged by its centre pixel.
 */
package com.evrotia.go.mini.launcher.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.DragHome;
import com.evrotia.go.mini.launcher.HomeIcons;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IconsManagerActivityTest {

    /** The icon manager opened from the edit dialog's icon, with its theme page loaded. */
    private static IconsManagerActivity open(Launcher launcher) throws InterruptedException {
        launcher.editIconDialog.iconView.performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        IconsManagerActivity icons = Robolectric.buildActivity(IconsManagerActivity.class, open).setup().visible().get();
        // With the one Blue theme installed the manager has four pages, the theme sitting at index
        // 2; waiting for that count makes sure the theme page has loaded.
        Waits.until(() -> icons.pagerAdapter.getCount() == 4);
        return icons;
    }

    @Test
    public void aThemesIconAndAnImageFromAnAppReachTheEditDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApps.install(app, "com.example.mail", "Mail");
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ComponentName pictures = new ComponentName("com.example.pictures", "com.example.pictures.Pick");
        // nonLocalizedLabel is the name the manager shows for the picker in its app row.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(pictures).nonLocalizedLabel = "Pictures";
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pictures, pick);
        DragHome home = new DragHome();
        Launcher launcher = home.launcher;
        home.longPress(home.drawerIcon("Mail")); // onto the edit target
        home.moveTo(home.center(launcher.findViewById(R.id.edit_target_text)));
        home.release();
        EditIconDialog dialog = launcher.editIconDialog;

        IconsManagerActivity icons = open(launcher);
        assertEquals("Blue", icons.pagerAdapter.getPageTitle(2));
        // The first fragment of the manager's icon list, read as the theme's icon list.
        ListView theme = ((IconsFragment) icons.getIconsList().get(0)).getListView();
        // The list may not exist yet, and its rows come later, so both are waited for.
        Waits.until(() -> theme != null && theme.getAdapter().getCount() > 0);
        View row = theme.getAdapter().getView(0, null, theme);
        ImageView mailIcon = (ImageView) ((ViewGroup) row.findViewById(R.id.icons_manage_parent_view)).getChildAt(0);
        // The tap waits for the drawable so that the icon handed on is the loaded one.
        Waits.until(() -> mailIcon.getDrawable() != null); // loaded in the background
        mailIcon.performClick();
        ShadowLooper.idleMainLooper();
        int blue = HomeIcons.middle(dialog.icon); // the theme's com_example_mail, 30/60/220
        // Loose bounds on the 30/60/220 colour allow for scaling of the icon.
        assertTrue(Color.red(blue) < 60 && Color.blue(blue) > 180);

        // The first pick closed the manager, so it is opened again from the dialog.
        icons = open(launcher);
        ListView apps = icons.getAppIconsFragment().getListView();
        // Row 0 of the app icons list holds the picker registered above.
        View appRow = apps.getAdapter().getView(0, null, apps);
        assertEquals("Pictures", ((TextView) appRow.findViewById(R.id.icons_apps_left_txt)).getText().toString());
        // Tapping the left part starts the picker for a result rather than finishing the manager.
        appRow.findViewById(R.id.icons_apps_left_part).performClick();
        ShadowActivity.IntentForResult request = shadowOf(icons).getNextStartedActivityForResult();
        assertEquals(pictures, request.intent.getComponent());
        // A 64 by 64 solid green PNG in the cache dir is the image the picker returns; PNG is
        // lossless, so the colour comes back exactly.
        File image = new File(app.getCacheDir(), "green.png");
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(image)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file URI as data is what the manager turns into the dialog's icon.
        shadowOf(icons).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(icons.isFinishing());
        ShadowLooper.idleMainLooper();
        // Exact equality holds because the image is one solid, losslessly stored colour, so
        // scaling keeps the centre pure green.
        assertEquals(Color.GREEN, HomeIcons.middle(dialog.icon));
    }
}
