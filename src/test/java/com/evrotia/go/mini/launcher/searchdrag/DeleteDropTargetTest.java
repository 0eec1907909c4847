/*
 * Drags home screen items, through the DragHome harness, onto the bar's delete target and checks
 * what goes. The view leaves its parent at once; its stored row and any folder contents go later;
 * a widget's id reaches the app widget host. Each drag is a long press, a move to the target's
 * centre, and a release. The DeletedWidgets shadow, listed in @Config, lets widgets build the
 * launcher's own host views and records the ids the launcher hands back. A drawer app dropped on
 * the same target is not deleted; it starts the system uninstall screen, and the target's label
 * changes to say so.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrotia.go.mini.launcher.DragHome;
import com.evrotia.go.mini.launcher.LauncherAppWidgetHostView;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Items dragged onto the delete target of the bar at the top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeleteDropTargetTest.DeletedWidgets.class)
public class DeleteDropTargetTest {

    @Test
    public void shortcutDroppedOnDeleteTargetIsRemoved() throws Exception {
        DragHome home = new DragHome();
        View browser = home.item(1, 3);
        ItemInfo item = (ItemInfo) browser.getTag();
        // The target is shown and labelled only once the long press has begun a drag.
        home.longPress(browser);
        DeleteDropTarget target = home.launcher.getDeleteDropTarget();
        assertTrue(target.isShown());
        assertEquals("Remove", target.getText().toString());
        home.moveTo(home.center(target));
        home.release();
        // Right after release the cell is empty and the view is detached. The stored row is polled
        // for afterwards.
        assertNull(home.item(1, 3));
        assertNull(browser.getParent());
        Waits.until(() -> home.stored(item) == null);
    }

    @Test
    public void folderAndWidgetDroppedOnDeleteTargetAreRemoved() throws Exception {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        // Binds provider info to id 7 so that the widget row below can be bound and shown.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .addBoundWidget(7, provider);
        ContentValues widget = DragHome.row(500, 4, 2, 0, 1, 2, 1);
        // Links the row built by DragHome.row to the bound widget id 7.
        widget.put("appWidgetId", 7);
        DragHome home = new DragHome(widget);
        View folderIcon = home.item(3, 3);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        // The folder's first shortcut is kept so that its own row can be checked after the folder
        // is removed.
        ShortcutInfo inFolder = folder.items.get(0);
        View widgetView = home.item(0, 1);
        assertTrue(widgetView instanceof LauncherAppWidgetHostView);
        AppWidgetInfo widgetInfo = (AppWidgetInfo) widgetView.getTag();
        // Both views go through the same long press, move and release in turn, and each is
        // detached at once.
        for (View item : new View[] {folderIcon, widgetView}) {
            home.longPress(item);
            home.moveTo(home.center(home.launcher.getDeleteDropTarget()));
            home.release();
            assertNull(item.getParent());
        }
        // Deleting the folder also deletes the shortcut stored inside it.
        Waits.until(() -> home.stored(folder) == null && home.stored(inFolder) == null
                && home.stored(widgetInfo) == null);
        // The launcher gives widget id 7 back to the host, and DeletedWidgets records it.
        Waits.until(() -> DeletedWidgets.ids.contains(7));
    }

    @Test
    public void appDraggedFromDrawerToDeleteTargetIsUninstalled() throws Exception {
        DragHome home = new DragHome();
        home.longPress(home.drawerIcon("Phone"));
        DeleteDropTarget target = home.launcher.getDeleteDropTarget();
        // Drawer apps get the Uninstall label instead of Remove.
        assertEquals("Uninstall", target.getText().toString());
        home.moveTo(home.center(target));
        home.release();
        Intent uninstall = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // ACTION_DELETE carries a package URI whose scheme-specific part is the app's package
        // name.
        assertEquals("com.android.dialer", uninstall.getData().getSchemeSpecificPart());
    }

    /**
     * The widget service: the host makes its own views, and the ids the launcher gives back are
     * kept.
     */
    @Implements(AppWidgetHost.class)
    public static class DeletedWidgets extends ShadowAppWidgetHost {
        /**
         * Static, so the test can read what the shadow instance saw. It is a ConcurrentHashMap key
         * set, and only the membership of id 7 is checked.
         */
        static final Set<Integer> ids = ConcurrentHashMap.newKeySet();
        @RealObject
        AppWidgetHost host;

        /**
         * Calls the real host's protected onCreateView by reflection, so a host subclass that
         * overrides it supplies its own view class, which the LauncherAppWidgetHostView check
         * needs. It then binds the id and provider to that view.
         */
        @Implementation
        protected AppWidgetHostView createView(Context context, int appWidgetId,
                AppWidgetProviderInfo appWidget) {
            AppWidgetHostView view = ReflectionHelpers.callInstanceMethod(host, "onCreateView",
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(int.class, appWidgetId),
                    ClassParameter.from(AppWidgetProviderInfo.class, appWidget));
            view.setAppWidget(appWidgetId, appWidget);
            return view;
        }

        /**
         * Records the id instead of passing it to the real host.
         */
        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            ids.add(appWidgetId);
        }
    }
}
