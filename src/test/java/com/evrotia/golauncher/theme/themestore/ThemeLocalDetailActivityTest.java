/*
 * Tests the theme detail screen. For an installed package theme it checks the title and previews,
 * sharing, applying, and deleting through the system's uninstall. For a zip theme, deletion is
 * hidden and refused while it is in use, and confirmed through a dialog otherwise. Native graphics
 * mode lets the previews decode into real drawables. tap waits out the screen's half-second guard
 * before each click, so no tap is dropped.
 */
package com.evrotia.golauncher.theme.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeLocalDetailActivityTest {
    private static final String ZIP = "com.example.zip.theme";

    private static ThemeLocalDetailActivity detail(Application app, String theme) {
        // The detail_id extra names the theme to show.
        return Robolectric.buildActivity(ThemeLocalDetailActivity.class,
                new Intent(app, ThemeLocalDetailActivity.class).putExtra("detail_id", theme)).setup().get();
    }

    /** A tap, after the half second in which the screen drops a second tap. */
    private static void tap(ThemeLocalDetailActivity detail, int id) throws InterruptedException {
        // 501 ms is just past the half second, so even the first tap after setup counts.
        Thread.sleep(501);
        detail.findViewById(id).performClick();
    }

    @Test
    public void showsPreviewsAppliesAndSharesATheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ThemeLocalDetailActivity detail = detail(app, ThemeFixtures.BLUE);
        assertEquals("Blue", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        // The first child of the scroll layout holds the previews; the DESK_XML theme yields one.
        ViewGroup previews = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.images_scroll_layout)).getChildAt(0);
        assertEquals(1, previews.getChildCount());
        assertNotNull(((android.widget.ImageView) previews.getChildAt(0)).getDrawable());

        tap(detail, R.id.share);
        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream points to a file that is not empty.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        tap(detail, R.id.apply);
        // Applying sends the apply-theme broadcast naming Blue.
        assertEquals(ThemeFixtures.BLUE, StoreFixtures.lastApplied(app));
        // After applying, the launcher is started.
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(detail, R.id.delete); // a theme package goes to the system's uninstall
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall targets the theme's own package.
        assertEquals("package:" + ThemeFixtures.BLUE, uninstall.getDataString());
    }

    @Test
    public void deletesAZipThemeButNotTheOneInUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeFixtures.writeZipTheme(ZIP, ThemeFixtures.DESK_XML);
        ThemeManager.getInstance(app).setTheme(app, ZIP);
        ThemeLocalDetailActivity detail = detail(app, ZIP);
        // Delete is hidden for the theme in use.
        assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());
        // A direct call is refused too: no confirm dialog appears.
        detail.deleteTheme(ZIP);
        assertNull(ShadowDialog.getLatestDialog());

        // With the default theme in use, the screen is opened again and delete becomes available.
        ThemeManager.getInstance(app).setTheme(app, ThemeManager.DEFAULT_THEME_PACKAGE);
        detail = detail(app, ZIP);
        tap(detail, R.id.delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog removes the zip theme and finishes the screen.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(ZipThemeUtils.isZipThemeExist(ZIP));
        assertTrue(detail.isFinishing());
    }
}
