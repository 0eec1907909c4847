package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start: brings up Launcher by its HOME intent, as Android would, with the apps
 * that the default workspace names installed (as the device would have them), and writes a picture of its screen to target/launcher.png.
 * Run with: mvn test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApps.installDefaultWorkspaceApps(app);
        Launcher launcher = Homes.launch();
        View root = launcher.getWindow().getDecorView();
        // The first-run hint asks for a touch to continue; the user gives it.
        View cling = launcher.findViewById(R.id.workspace_cling);
        Homes.touch(cling, MotionEvent.ACTION_DOWN, 10, 10);
        Homes.touch(cling, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The launcher's window shows the wallpaper behind it, which the device composes: the
        // wallpaper set on the first run is drawn first, its middle part across the screen.
        Waits.until(() -> app.getSharedPreferences("com.ics.launcher.prefs", 0)
                .getBoolean("mini.wallpaper.is.set.key", false));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null) {
            int w = wallpaper.getHeight() * root.getWidth() / root.getHeight();
            int left = (wallpaper.getWidth() - w) / 2;
            canvas.drawBitmap(wallpaper, new Rect(left, 0, left + w, wallpaper.getHeight()),
                    new Rect(0, 0, root.getWidth(), root.getHeight()), null);
        }
        root.draw(canvas);
        File out = new File("target/launcher.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
        // The loader thread outlives the test: a loader left waiting would hold later tests'.
        launcher.getModel().stopLoader();
    }
}
