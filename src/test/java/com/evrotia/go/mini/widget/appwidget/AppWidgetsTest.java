package com.evrotia.go.mini.widget.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppWidgetInfo;
import com.evrotia.go.mini.widget.appwidget.clockwidget.ClockService;
import com.evrotia.go.mini.widget.appwidget.clockwidget.ClockWidget;
import com.evrotia.go.mini.widget.appwidget.googlesearchwidget.SearchWidgetProvider;
import com.evrotia.go.mini.widget.gowidget.GoWidgetsTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetServiceShadow.class, WidgetHostShadow.class})
public class AppWidgetsTest {

    /** Adds the app's widget of that label at the cell from the add menu; its host view. */
    private static View addWidget(Launcher launcher, int cellX, int cellY, String label) {
        Homes.addMenu(launcher, cellX, cellY, R.id.new_shortcut_widget_parent);
        Homes.pickWidget(launcher.getPackageName(), label);
        shadowOf(Looper.getMainLooper()).idle();
        View view = launcher.getWorkspace().getCurrentLayout().getChildAt(cellX, cellY);
        return ((AppWidgetInfo) view.getTag()).hostView;
    }

    @Test
    public void clockWidgetShowsTheTimeAndItsServiceKeepsItCurrent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Homes.installWidgetProvider(app, ClockWidget.class, "Clock", 294, 72, 0, R.layout.mini_simple_clock_content);
        Launcher launcher = Homes.start();
        View clock = addWidget(launcher, 0, 1, "Clock");
        assertEquals(GoWidgetsTest.now(app), GoWidgetsTest.digits(clock));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ClockService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ClockService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(75));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoWidgetsTest.now(app), GoWidgetsTest.digits(clock));
    }

    @Test
    public void searchWidgetStartsTheGlobalSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Homes.installWidgetProvider(app, SearchWidgetProvider.class, "Search", 294, 40, 0, R.layout.search_widget);
        ComponentName global = Homes.installGlobalSearch();
        Launcher launcher = Homes.start();
        View search = addWidget(launcher, 0, 1, "Search");
        search.findViewById(R.id.search_linearlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(global, shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
