/*
 * Background job that reloads gesture bindings and launcher settings from content providers into
 * GestureSettingManager and the static LauncherModel.settings, then optionally reports back. The
 * steps run in a fixed order: gesture rows, the settings row, the hardware acceleration flag from
 * resources, the setting listener when bindWorkspace is set, and, when bindCallbacks is set, a
 * CallbackNotifier posted to the model's main handler. Each cursor stage catches its own
 * exceptions, so a failure in one does not stop the next. CallbackNotifier shares the model's
 * callbacksRef and lock through getCallbacksIfAttached.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.debug.TraceLogger;
import com.evrotia.go.mini.launcher.gestures.actions.BaseGestureAction;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSetting;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingManager;
import com.evrotia.go.mini.launcher.gestures.actions.GestureSettingsContract;
import com.evrotia.go.mini.launcher.gestures.actions.LauncherCommandAction;
import com.evrotia.go.mini.launcher.gestures.actions.SourceBoundsIntentAction;
import com.evrotia.go.mini.launcher.gestures.actions.UriIntentAction;
import com.evrotia.go.mini.launcher.setting.SettingsContract;

class SettingDataLoaderTask implements Runnable {
    final LauncherModel model;
    private Context context;
    /**
     * Passed unchanged to the setting listener; it does not affect which rows are queried.
     */
    private Uri uri;
    private boolean bindWorkspace = false;
    /**
     * When true, the launcher screens are cleared on the main thread after loading.
     */
    private boolean bindCallbacks;

    public SettingDataLoaderTask(LauncherModel mode, Context mContext, Uri uri, boolean bindWorkspace, boolean bindCallbacks) {
        this.model = mode;
        this.context = mContext;
        this.uri = uri;
        this.bindWorkspace = bindWorkspace;
        this.bindCallbacks = bindCallbacks;
    }

    @Override
    public void run() {
        LauncherApplication app = LauncherApplication.getInstance();

        // do gesture
        TraceLogger.begin("LauncherModel$SettingDataLoaderTask$run-initDataFromDb");
        ContentResolver cr = context.getContentResolver();
        // A null cursor makes the first getColumnIndex call throw. The catch below absorbs it, and
        // all gesture rows are skipped.
        Cursor gesture = cr.query(GestureSettingsContract.NOTIFY_URI, null, null, null, null);
        try {
            // getColumnIndex returns -1 for an absent column instead of throwing.
            int idIndex = gesture.getColumnIndex("action_id");
            int typeIndex = gesture.getColumnIndex("type");
            int actionNameIndex = gesture.getColumnIndex("action_name");
            int contentIndex = gesture.getColumnIndex("content");
            GestureSettingManager settingManager = GestureSettingManager.getInstance();
            // Each row becomes one GestureSetting, which holds its action id, name and type and is
            // handed to the shared manager.
            while (gesture.moveToNext()) {
                int id = gesture.getInt(idIndex);
                int type = gesture.getInt(typeIndex);
                String name = gesture.getString(actionNameIndex);
                String contentStr = gesture.getString(contentIndex);
                // Type 1 builds a launcher command, 2 a URI intent and 3 a source-bounds intent
                // from the content string. Any other type leaves the action null, and the setting
                // is still added with that null action.
                BaseGestureAction baseAction = null;
                if (type == 1) {
                    baseAction = new LauncherCommandAction(contentStr);
                } else if (type == 2) {
                    baseAction = new UriIntentAction(contentStr);
                } else if (type == 3) {
                    baseAction = new SourceBoundsIntentAction(contentStr);
                }
                GestureSetting setting = new GestureSetting(id, baseAction);
                setting.setActionName(name);
                setting.setType(type);
                settingManager.addSetting(setting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gesture != null) {
                gesture.close();
            }
        }

        // Queried even when the gesture stage failed.
        Cursor c = cr.query(SettingsContract.notifyUri, null, null, null, null);
        try {
            // The first thirteen columns are required. getColumnIndexOrThrow throws if one is
            // missing, the catch skips the loop, and every cursor-backed setting keeps its
            // in-memory value.
            int indexUseDock = c.getColumnIndexOrThrow("useDock");
            int indexDockPage = c.getColumnIndexOrThrow("dockPage");
            int indexDockIconCount = c.getColumnIndexOrThrow("dockIconCount");
            int indexDockIndicator = c.getColumnIndexOrThrow("dockIndicator");
            int indexDockDivider = c.getColumnIndexOrThrow("dockDivider");
            int indexDockLoop = c.getColumnIndexOrThrow("dockLoop");
            int indexAutoShortcut = c.getColumnIndexOrThrow("autoShortcut");
            int indexShortcutPage = c.getColumnIndexOrThrow("shortcutPage");
            int indexShortcutUseOtherPage = c.getColumnIndexOrThrow("shortcutUseOtherPage");
            int indexColorTheme = c.getColumnIndexOrThrow("colorTheme");
            int indexScrollVelocity = c.getColumnIndexOrThrow("scrollVelocity");
            int indexAnimationVelocity = c.getColumnIndexOrThrow("animationVelocity");
            int indexToggleStyle = c.getColumnIndexOrThrow("toggleStyle");
            // The remaining columns are looked up leniently and yield -1 when absent.
            int indexSlidebar = c.getColumnIndex("slidebar");
            int indexSlidebarTouchFeedback = c.getColumnIndex("slidebar_touch_feedback");
            int indexRatioLeft = c.getColumnIndex("slidebar_ratio_left");
            int indexRatioTop = c.getColumnIndex("slidebar_ratio_top");
            int indexRatioRight = c.getColumnIndex("slidebar_ratio_right");
            int indexRatioBottom = c.getColumnIndex("slidebar_ratio_bottom");
            int indexSettingCelsius = c.getColumnIndex("showcelsius");
            int indexScreenCount = c.getColumnIndex("screen_count");
            int indexHomeScreen = c.getColumnIndex("home_screen");
            int indexScreenCountX = c.getColumnIndex("screen_cell_countx");
            int indexScreenCountY = c.getColumnIndex("screen_cell_county");
            int indexWallpaperScroll = c.getColumnIndex("wallpaper_scroll");
            int indexSliderBar = c.getColumnIndex("slider_bar_pkg");
            int indexScreenType = c.getColumnIndex("screen_effect_type");
            int indexGestureDefaultPage = c.getColumnIndex("gesture_default_page");
            int indexDrawerTransparency = c.getColumnIndex("drawer_transparency");
            int indexNotificationBarState = c.getColumnIndex("notification_bar");
            int indexDrawerScrollEffect = c.getColumnIndex("drawer_scroll_effect");
            int indexHideLabel = c.getColumnIndex("hideLabel");
            int indexDrawerScreenCountX = c.getColumnIndex("drawer_cell_countx");
            int indexDrawerScreenCountY = c.getColumnIndex("drawer_cell_county");
            // Each row overwrites the same static fields, so with several rows the last one wins,
            // and with none nothing changes.
            while (c.moveToNext()) {
                // 1. whether user use dock or not
                LauncherModel.settings.useDock = c.getInt(indexUseDock);
                // 2. which page user put the dock
                LauncherModel.settings.dockPage = c.getInt(indexDockPage);
                // 3. dock icon number
                LauncherModel.settings.dockIconCount = c.getInt(indexDockIconCount);
                // 4. do they show indicator
                LauncherModel.settings.dockIndicator = c.getInt(indexDockIndicator);
                // 5. do they show divider?
                LauncherModel.settings.dockDivider = c.getInt(indexDockDivider);
                // 6. do they show loop
                LauncherModel.settings.dockLoop = c.getInt(indexDockLoop);
                // 7. do they use auto shortcut
                LauncherModel.settings.autoShortcut = c.getInt(indexAutoShortcut);
                // 8. which page user put auto shortcut
                LauncherModel.settings.shortcutPage = c.getInt(indexShortcutPage);
                // 9.  do they use other page
                LauncherModel.settings.shortcutUseOtherPage = c.getInt(indexShortcutUseOtherPage);
                // 10. color theme
                int colorTheme = c.getInt(indexColorTheme);
                // animationFlag (the colour re-apply flag) compares against the value already in memory, so an unchanged
                // reload resets it to false.
                if (colorTheme != LauncherModel.settings.colorTheme) {
                    LauncherModel.settings.animationFlag = true;
                    LauncherModel.settings.colorTheme = colorTheme;
                } else {
                    LauncherModel.settings.animationFlag = false;
                }
                // 11 scrollvelocity
                LauncherModel.settings.scrollVelocity = c.getInt(indexScrollVelocity);
                // 12 animation velocity
                LauncherModel.settings.animationVelocity = c.getInt(indexAnimationVelocity);
                // 13 toggle style
                LauncherModel.settings.toggleStyle = c.getInt(indexToggleStyle);
                LauncherModel.settings.slidebar = c.getInt(indexSlidebar);
                LauncherModel.settings.slidebarTouchFeedback = c.getInt(indexSlidebarTouchFeedback);
                LauncherModel.settings.showCelsius = c.getInt(indexSettingCelsius);
                // slidebar ratio
                LauncherModel.settings.slidebarRatioLeft = c.getFloat(indexRatioLeft);
                LauncherModel.settings.slidebarRatioTop = c.getFloat(indexRatioTop);
                LauncherModel.settings.slidebarRatioRight = c.getFloat(indexRatioRight);
                LauncherModel.settings.slidebarRatioBottom = c.getFloat(indexRatioBottom);
                LauncherModel.settings.screenCount = c.getInt(indexScreenCount);
                LauncherModel.settings.homeScreen = c.getInt(indexHomeScreen);
                LauncherModel.settings.screenCellCountX = c.getInt(indexScreenCountX);
                LauncherModel.settings.screenCellCountY = c.getInt(indexScreenCountY);
                LauncherModel.settings.wallpaperScroll = c.getInt(indexWallpaperScroll);
                // The plugin package is the only string value read from the row.
                LauncherModel.settings.pluginPackage = c.getString(indexSliderBar);
                LauncherModel.settings.screenEffectType = c.getInt(indexScreenType);
                LauncherModel.settings.gestureDefaultPage = c.getInt(indexGestureDefaultPage);
                LauncherModel.settings.drawerTransparency = c.getInt(indexDrawerTransparency);
                LauncherModel.settings.notificationBar = c.getInt(indexNotificationBarState);
                LauncherModel.settings.drawerScrollEffect = c.getInt(indexDrawerScrollEffect);
                LauncherModel.settings.hideLabel = c.getInt(indexHideLabel);
                LauncherModel.settings.drawerCellCountX = c.getInt(indexDrawerScreenCountX);
                LauncherModel.settings.drawerCellCountY = c.getInt(indexDrawerScreenCountY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // hardware acceleration config from resources
        LauncherModel.settings.hardwareAccelerated = context.getResources().getBoolean(R.bool.config_view_hardwareAccelerated);
        if (bindWorkspace) {
            // Called synchronously on the thread running this task, before the trace ends and
            // before any callback is posted.
            app.getSettingListener().onSettingLoaded(uri);
        }

        TraceLogger.end("LauncherModel$SettingDataLoaderTask$run-initDataFromDb");
        if (bindCallbacks) {
            // Without a callback reference or a main handler, nothing is posted and the task
            // simply ends.
            if (model.callbacksRef == null || model.mainHandler == null) {
                return;
            }

            final LauncherCallbacks callbacks = (LauncherCallbacks) model.callbacksRef.get();
            // The reference may have been cleared; in that case only a warning is logged.
            if (callbacks == null) {
                Log.w("Launcher.Model", "LoaderTask running with no launcher");
                return;
            }

            // Clearing happens later on the main thread, so CallbackNotifier checks again whether
            // these same callbacks are still attached.
            model.mainHandler.post(new CallbackNotifier(this, callbacks));
        }
    }

    /**
     * Returns the given callbacks only if, under model.lock, the model still references that same
     * object. A null reference or a different object yields null.
     */
    LauncherCallbacks getCallbacksIfAttached(final LauncherCallbacks callbacks) {
        synchronized (model.lock) {
            if (model.callbacksRef == null)
                return null;

            LauncherCallbacks cb = (LauncherCallbacks) model.callbacksRef.get();
            // Identity is checked first, so the warning below is reached only when both the
            // current and the given callbacks are null.
            if (cb != callbacks) {
                return null;
            } else if (cb == null) {
                Log.w("Launcher.Model", "no mCallbacks");
                return null;
            }

            return cb;
        }
    }
}
