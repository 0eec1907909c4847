package com.evrotia.go.mini.widget.gowidget;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;

import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoWidgetsTest {
    /** The GO widget package the build makes from src/test/packages/gowidget. */
    public static final String NOTES = "com.gau.go.launcherex.gowidget.notewidget";

    /** Installs the note GO widget package with its config screen. */
    public static void installNoteWidget(Context context) {
        Homes.installPackage(context, new ComponentName(NOTES, NOTES + ".ConfigActivity"), "Notes", "gowidget");
    }

    @Test
    public void drawerListsTheClockAndInstalledGoWidgetsByLabelWithSpans() throws Exception {
        installNoteWidget(RuntimeEnvironment.getApplication());
        Launcher launcher = Homes.start();
        List<String> seen = new ArrayList<>();
        for (Object o : launcher.getWidgetLoader().getWidgetItems()) {
            if (o instanceof GoWidgetInfo) {
                GoWidgetInfo info = (GoWidgetInfo) o;
                seen.add(info.label + " " + info.spanX + "x" + info.spanY);
            }
        }
        assertEquals("[Clock-Digital 4x1, Notes-Big 2x2, Notes-Small 2x1]", seen.toString());
    }
}
