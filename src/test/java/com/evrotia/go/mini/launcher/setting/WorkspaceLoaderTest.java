/*
 * Checks that another launcher's desktop, chosen through the settings, replaces this launcher's
 * desktop pages while the dock keeps its own items. The test registers a provider for the other
 * launcher, points LauncherSettings at its favorites URI and saves the values, which sets off the
 * import in the running launcher. A task that blocks the loader's worker thread on a latch fixes
 * the order: the settings reset (dockEnabled turning false) is seen first, and the pages are
 * checked only after the latch opens and the model settles.
 */
package com.evrotia.go.mini.launcher.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.evrotia.go.mini.launcher.HomeScreenTest;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.TestApps;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Fixes the screen to 360x640 dp at xhdpi, so grid and page sizes are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorkspaceLoaderTest {
    /**
     * Application context used to install apps and save settings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anotherLaunchersDesktopReplacesThisOne() throws Exception {
        // Installs the apps the default workspace refers to, so the launcher starts with its
        // default desktop and dock.
        TestApps.installDefaultWorkspaceApps(app);
        Launcher launcher = Homes.launch();
        // Registers the other launcher's provider under its authority after the launcher is
        // running.
        Robolectric.setupContentProvider(OtherLauncherProvider.class, OtherLauncherProvider.AUTHORITY);
        // The settings screen's choice (the other launcher's favorites), saved as it closes.
        LauncherSettings settings = LauncherSettings.getInstance();
        settings.notifyUri = Uri.parse("content://" + OtherLauncherProvider.AUTHORITY + "/favorites");
        settings.dockEnabled = true;
        settings.showAppName = true;
        // Saving these values is what sets off the import.
        LauncherModel.insertSettingValues(app, new ContentValues(), true);
        // A busy loader thread writes the new page count only after the import is applied.
        CountDownLatch applied = new CountDownLatch(1);
        // Occupies the worker thread until the latch opens, so later worker tasks wait behind it.
        LauncherModel.runOnWorkerThread(() -> {
            try {
                applied.await();
            } catch (InterruptedException e) {
            }
        });
        // dockEnabled is turned off while the worker is still blocked.
        Waits.until(() -> !settings.dockEnabled);
        // Releases the worker so the queued model work can run.
        applied.countDown();
        // Waits until the model has applied the import.
        Waits.forModel();

        // Seven desktop pages after the import, numbered 0 to 6.
        assertEquals(7, launcher.getWorkspace().getPageCount());
        // Labels read as cell position then title; page 0 holds only Phone at 0,0.
        assertEquals(List.of("0,0 Phone"), HomeScreenTest.labels(launcher.getCellLayout(-100, 0)));
        // Page 2 is empty but still kept.
        assertEquals(List.of(), HomeScreenTest.labels(launcher.getCellLayout(-100, 2)));
        // The folder on the last page keeps its title and its first item.
        FolderInfo games = (FolderInfo) HomeScreenTest.folderIcon(launcher.getCellLayout(-100, 6)).getTag();
        assertEquals("Games", games.title.toString());
        assertEquals("Calculator", games.items.get(0).title.toString());
        // The dock keeps its own items.
        assertEquals(4, launcher.getCellLayout(-101, 0).getChildren().getChildCount());
    }
}
