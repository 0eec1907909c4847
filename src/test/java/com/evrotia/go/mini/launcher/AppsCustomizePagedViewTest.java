package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsCustomizePagedViewTest {

    @Test
    public void allAppsButtonOpensTheDrawerWithTheAppsByNameAndClosesIt() throws Exception {
        Launcher launcher = Drawers.start("Mail", "Camera", "Music").get();
        Drawers.toggle(launcher);
        AppsCustomizePagedView drawer = launcher.appsViewPage;
        assertEquals(View.VISIBLE, launcher.appsTabHost.getVisibility());
        assertEquals(View.INVISIBLE, launcher.workspace.getVisibility());
        assertEquals(Arrays.asList("Camera", "Mail", "Music"), Drawers.labels(drawer, 0));

        Drawers.toggle(launcher);
        assertEquals(View.GONE, launcher.appsTabHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.workspace.getVisibility());
    }
}
