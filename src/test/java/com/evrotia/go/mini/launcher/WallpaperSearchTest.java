/*
 * Covers the wallpaper chooser and the search bar. The options menu's wallpaper entry opens a
 * dialog: entry 0 starts a chooser that wraps ACTION_SET_WALLPAPER, entry 2 starts
 * WallPaperManageActivity and entry 1 asks for an image with ACTION_GET_CONTENT. The test answers
 * entry 1 with an 8×8 PNG and checks that the system wallpaper becomes a bitmap 8 px wide. The
 * second test clicks the search and voice buttons and checks which activities they start.
 */
package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;

import com.evrotia.go.mini.launcher.wallpaper.WallPaperManageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSearchTest {

    /** The options menu's wallpaper entry, then the chooser's entry at the position. */
    private static void chooseWallpaper(Launcher launcher, int entry) {
        shadowOf(launcher).clickMenuItem(Launcher.MENU_WALLPAPER);
        // The latest alert dialog is the one that the menu click just opened; clicking an item by
        // its position picks the chooser entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    @Test
    public void wallpaperChooserOffersThePickersAGalleryImageAndTheManager() throws Exception {
        Launcher launcher = Homes.start();
        chooseWallpaper(launcher, 0);
        // getNextStartedActivity takes intents off a queue, so each started intent is checked
        // once, in order.
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        chooseWallpaper(launcher, 2);
        assertEquals(WallPaperManageActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Entry 1 is tried last because it is the only one that needs a result fed back.
        chooseWallpaper(launcher, 1);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The image file goes in the launcher's cache directory so that a file URI can point at
        // it.
        File image = new File(launcher.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file URI as the data, as a gallery would return it to
        // onActivityResult.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // A width of 8 matches the picked image, which shows that the file's picture, not another
        // bitmap, became the wallpaper.
        assertEquals(8, shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void searchBarButtonsStartTheGlobalSearchAndTheVoiceSearch() throws Exception {
        // The returned component is the activity that the search button is expected to start.
        ComponentName global = Homes.installGlobalSearch();
        Launcher launcher = Homes.start();
        launcher.findViewById(R.id.search_button).performClick();
        // Idling runs anything that the click posts before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(global, shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.findViewById(R.id.voice_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The voice button's intent is checked by its action only, since no component is named for
        // it.
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
