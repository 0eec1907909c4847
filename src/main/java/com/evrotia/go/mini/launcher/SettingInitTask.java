/*
 * AsyncTask that applies the loaded settings at launcher start-up. The background step, traced
 * with TraceLogger, pushes the color theme to static helpers when animationFlag is set.
 * onPostExecute then, unless the launcher was destroyed, sets scroll and animation timings, drawer
 * transparency, notification bar and label hiding, restores the saved state, hides the dock when
 * it is disabled and starts the model loader if it has not started yet.
 */
package com.evrotia.go.mini.launcher;

import android.os.AsyncTask;

import com.evrotia.go.mini.launcher.debug.TraceLogger;
import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.folder.FolderRingRenderer;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsChangeNotifier;
import com.evrotia.go.mini.widget.gowidget.QuickActionMenu;

@SuppressWarnings("rawtypes")
class SettingInitTask extends AsyncTask {

    final Launcher launcher;

    LauncherSettings settings = null;

    @Override
    protected Object doInBackground(Object[] params) {
        return initSettingsInBackground((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        onInitSettingsResult((Integer) object);
    }

    public SettingInitTask(Launcher launcher, LauncherSettings settings) {
        this.launcher = launcher;
        this.settings = settings;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Integer initSettingsInBackground(Integer... params) {
        TraceLogger.begin("Launcher$SettingInitTask$doInBackground");
        if (settings.animationFlag) {
            SettingsChangeNotifier.getInstance().notifyReset(settings);
            QuickActionMenu.setHighlightColor(settings.colorTheme);
            BubbleTextView.setSelectionColor(settings.colorTheme);
            PressedFeedbackHelper.setHighlightColor(settings.colorTheme);
            FolderRingRenderer.applyRingColor(settings.colorTheme);
            CellLayout.setHighlightColor(settings.colorTheme);
        }
        TraceLogger.end("Launcher$SettingInitTask$doInBackground");
        return Integer.valueOf(0);
    }
    
    protected void onInitSettingsResult(Integer result) {
        if (!launcher.destroyed) {
            TraceLogger.begin("Launcher$SettingInitTask$onPostExecute");
            super.onPostExecute(result);

            // This start-up path calls notifyBeforeChange, where SettingApplyTask calls
            // notifyAfterChange.
            SettingsChangeNotifier.getInstance().notifyBeforeChange(settings);

            PagedView.setSnapAnimationDuration(LauncherSettings
                    .pageSnapAnimationDurations[settings.scrollVelocity]);
            PagedView.setMinimumSnapVelocity(LauncherSettings.minimumSnapVelocities[settings.scrollVelocity]);

            // animationVelocity indexes both timing tables, and values of 4 or more also turn
            // animations off below.
            launcher.folderAnimDuration = LauncherSettings.folderOpenAndCloseTimes[settings.animationVelocity];
            launcher.zoomInDuration = LauncherSettings.appsCustomizeZoomInTimes[settings.animationVelocity];

            if (settings.animationVelocity >= 4) {
                launcher.animationsEnabled = false;
            } else {
                launcher.animationsEnabled = true;
            }

            launcher.setDrawerTransparency(settings.drawerTransparency);

            if (settings.notificationBar > 0) {
                launcher.showNotificationBar();
            } else {
                launcher.hideNotificationBar();
            }

            // Only the static counts are updated here; no workspace label refresh is requested.
            if (settings.hideLabel != DesktopBubbleTextView.getHiddenCount()) {
                DesktopBubbleTextView.setHiddenCount(settings.hideLabel);
                FolderIcon.setHideLabel(settings.hideLabel);
            }

            // Restores the launcher's savedState after the timing, bar and label settings above
            // are in place.
            launcher.applyState(launcher.savedState);

            // Only a disabled dock is handled here; an enabled dock is left as it is.
            if (settings.useDock <= 0) {
                launcher.workspace.applyDockSetting(settings.useDock);
                launcher.hideDock();
            }

            // loaderStarted keeps the loader from being started twice; this call passes true where
            // the other loader calls in this package pass false.
            if (!launcher.loaderStarted) {
                launcher.model.startLoader(launcher, true);
            }
            
            // Clearing animationFlag keeps later runs from pushing the color theme again.
            if (settings.animationFlag) {
                settings.animationFlag = false;
            }
            TraceLogger.end("Launcher$SettingInitTask$onPostExecute");
        }
    }

}
