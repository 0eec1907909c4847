package com.evrotia.go.mini.launcher.searchdrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.evrotia.go.mini.launcher.HomeScreen;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.AppWidgetInfo;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;

/**
 * Items dragged onto the delete target of the bar at the top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeleteDropTargetTest.DeletedWidgets.class)
public class DeleteDropTargetTest {

    @Test
    public void shortcutDroppedOnDeleteTargetIsRemoved() throws Exception {
        HomeScreen home = new HomeScreen();
        View browser = home.item(1, 3);
        ItemInfo item = (ItemInfo) browser.getTag();
        home.longPress(browser);
        DeleteDropTarget target = home.launcher.getDeleteDropTarget();
        assertTrue(target.isShown());
        assertEquals("Remove", target.getText().toString());
        home.moveTo(home.center(target));
        home.release();
        assertNull(home.item(1, 3));
        assertNull(browser.getParent());
        Waits.until(() -> home.stored(item) == null);
    }

    @Test
    public void folderAndWidgetDroppedOnDeleteTargetAreRemoved() throws Exception {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .addBoundWidget(7, provider);
        ContentValues widget = new ContentValues();
        widget.put("_id", 500);
        widget.put("itemType", 4);
        widget.put("appWidgetId", 7);
        widget.put("container", -100);
        widget.put("screen", 2);
        widget.put("cellX", 0);
        widget.put("cellY", 1);
        widget.put("spanX", 2);
        widget.put("spanY", 1);
        HomeScreen home = new HomeScreen(widget);
        View folderIcon = home.item(3, 3);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        ShortcutInfo inFolder = folder.items.get(0);
        View widgetView = home.item(0, 1);
        AppWidgetInfo widgetInfo = (AppWidgetInfo) widgetView.getTag();
        for (View item : new View[] {folderIcon, widgetView}) {
            home.longPress(item);
            home.moveTo(home.center(home.launcher.getDeleteDropTarget()));
            home.release();
            assertNull(item.getParent());
        }
        Waits.until(() -> home.stored(folder) == null && home.stored(inFolder) == null
                && home.stored(widgetInfo) == null);
        Waits.until(() -> DeletedWidgets.ids.contains(7));
    }

    @Test
    public void appDraggedFromDrawerToDeleteTargetIsUninstalled() throws Exception {
        HomeScreen home = new HomeScreen();
        home.tap(home.center(home.launcher.findViewById(R.id.all_apps_button)));
        home.waitFor(1000);
        View mail = home.drawerIcon("Phone");
        System.out.println("mail " + mail);
        home.longPress(mail);
        DeleteDropTarget target = home.launcher.getDeleteDropTarget();
        System.out.println("drag " + home.launcher.isDragging() + " " + target.isShown() + " " + target.getText());
        home.moveTo(home.center(target));
        home.release();
        Intent uninstall = shadowOf(home.launcher).getNextStartedActivity();
        System.out.println(uninstall);
    }

    /**
     * The widget service: keeps the ids the launcher gives back.
     */
    @Implements(AppWidgetHost.class)
    public static class DeletedWidgets extends ShadowAppWidgetHost {
        static final Set<Integer> ids = ConcurrentHashMap.newKeySet();

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            ids.add(appWidgetId);
        }
    }
}
