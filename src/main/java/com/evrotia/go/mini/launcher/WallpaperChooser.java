package com.evrotia.go.mini.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.util.IntentUtils;

import java.io.InputStream;

/**
 * The wallpaper chooser dialog's first two entries: the system's wallpaper pickers, or an image
 * from the gallery that becomes the wallpaper.
 */
class WallpaperChooser {
    static final int REQUEST_PICK_WALLPAPER_IMAGE = 10;

    private final Launcher launcher;

    WallpaperChooser(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Every app that sets wallpapers, in a chooser. */
    void chooseWallpaper() {
        Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
        IntentUtils.startActivitySafely(launcher, Intent.createChooser(pick,
                launcher.getString(R.string.wallpaper_chooser_system)));
    }

    /** An image picked from the gallery; onResult sets it. */
    void chooseBitmapWallpaper() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        IntentUtils.startActivityForResultSafely(launcher, pick, REQUEST_PICK_WALLPAPER_IMAGE);
    }

    /**
     * The picked image becomes the wallpaper. Returns false for another request code.
     */
    boolean onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_WALLPAPER_IMAGE) {
            return false;
        }
        Uri uri = data != null ? data.getData() : null;
        if (resultCode == Activity.RESULT_OK && uri != null) {
            InputStream in = null;
            try {
                in = launcher.getContentResolver().openInputStream(uri);
                WallpaperManager.getInstance(launcher).setStream(in);
            } catch (Exception e) {
                Toast.makeText(launcher, R.string.wallpaper_chooser_failed, Toast.LENGTH_SHORT).show();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return true;
    }
}
