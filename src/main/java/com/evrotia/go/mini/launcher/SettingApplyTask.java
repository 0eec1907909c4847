/*
 * AsyncTask that applies changed LauncherSettings to a running launcher. onPreExecute closes the
 * sidebar and shows progress dialogs on the UI thread; the background step pushes the color theme
 * to static view helpers and, when dockEnabled is set, imports workspace items; onPostExecute then
 * applies the remaining settings on the UI thread. Several settings fields are one-shot flags
 * (animationFlag, dockEnabled, hideLabelFlag, showAppName, touchMode) and are reset here after
 * use.
 */
package com.evrotia.go.mini.launcher;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.folder.FolderRingRenderer;
import com.evrotia.go.mini.launcher.plugin.PluginInfo;
import com.evrotia.go.mini.launcher.plugin.PluginRegistry;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsChangeNotifier;
import com.evrotia.go.mini.launcher.setting.WorkspaceLoader;
import com.evrotia.go.mini.widget.gowidget.QuickActionMenu;

@SuppressWarnings("rawtypes")
class SettingApplyTask extends AsyncTask {

    final Launcher launcher;

    LauncherSettings settings = null;
    /**
     * Non-null only if dockEnabled was true when the task was built; each use checks dockEnabled
     * again.
     */
    WorkspaceLoader importer = null;

    @Override
    protected Object doInBackground(Object[] params) {
        return applySettingsInBackground((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        onApplySettingsResult((Integer) object);
    }

    public SettingApplyTask(Launcher launcher, LauncherSettings settings) {
        this.launcher = launcher;
        this.settings = settings;
        if (settings.dockEnabled) {
            importer = new WorkspaceLoader(launcher, settings.notifyUri);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With hideLabelFlag set, the sidebar is deactivated and closed if visible before the work
        // starts; it is reloaded afterwards in onApplySettingsResult.
        if (settings.hideLabelFlag) {
            launcher.setSidebarActive(false);
            if (launcher.sidebar != null && launcher.sidebar.getState() == View.VISIBLE) {
                launcher.sidebar.close();
            }
        }
        if (settings.animationFlag) {
            launcher.showProgressDialog(R.string.apply_color);
        }
        if (settings.dockEnabled) {
            launcher.showProgressDialog(R.string.importing_home_screen);
        }
    }

    protected Integer applySettingsInBackground(Integer... params) {
        // Runs off the UI thread, so only the notifier reset and static color setters run here;
        // views are updated in onApplySettingsResult.
        if (settings.animationFlag) {
            SettingsChangeNotifier.getInstance().notifyReset(settings);
            QuickActionMenu.setSelectionColor(settings.colorTheme);
            BubbleTextView.setSelectionColor(settings.colorTheme);
            PressedFeedbackHelper.setPressedColor(settings.colorTheme);
            FolderRingRenderer.refreshRingColor(settings.colorTheme);
            CellLayout.setSelectionColor(settings.colorTheme);
        }

        if(settings.dockEnabled) {
            importer.importItems();
        }

        // The result is always 0 and is used only as the argument passed to super.onPostExecute.
        return Integer.valueOf(0);
    }

    
    protected void onApplySettingsResult(Integer result) {
        // Skips all UI work if the launcher was destroyed while the task ran; the one-shot flags
        // then stay set.
        if (!launcher.destroyed) {
            super.onPostExecute(result);
            if (settings.animationFlag) {
                launcher.showMessage(R.string.apply_color_success);
            }

            // The import is one-shot like the other flags: a later settings change must not
            // import (and clear the desktop) again.
            if (settings.dockEnabled) {
                importer.refreshNewScreens();
                settings.dockEnabled = false;
            }

            SettingsChangeNotifier.getInstance().notifyAfterChange(settings);
            
            // scrollVelocity and animationVelocity index the static tables in LauncherSettings, so
            // each must be a valid index into every table it is used with.
            PagedView.setSnapAnimationDuration(LauncherSettings
                    .pageSnapAnimationDurations[settings.scrollVelocity]);
            PagedView.setMinimumSnapVelocity(LauncherSettings.minimumSnapVelocities[settings.scrollVelocity]);

            launcher.folderAnimDuration = LauncherSettings.folderOpenAndCloseTimes[settings.animationVelocity];
            launcher.zoomInDuration = LauncherSettings.appsCustomizeZoomInTimes[settings.animationVelocity];
            // Velocity indices 4 and up turn animations off; lower indices keep them on.
            if (settings.animationVelocity >= 4) {
                launcher.animationsEnabled = false;
            } else {
                launcher.animationsEnabled = true;
            }

            if (settings.animationFlag) {
                settings.animationFlag = false;
            }

            // applyDockSetting runs in both branches. The dock is shown only when no drag is in
            // progress and neither the screenlayout view nor the drawer is showing.
            if (settings.useDock <= 0) {
                launcher.workspace.applyDockSetting(settings.useDock);
                launcher.hideDock();
            } else {
                launcher.workspace.applyDockSetting(settings.useDock);
                if (!launcher.isDragging() && !launcher.isAllAppsVisible()
                        && !launcher.isViewShowing(R.id.screenlayout)) {
                    launcher.showDock();
                    launcher.workspace.setDockShown(true);
                }

            }

            if (settings.hideLabelFlag) {
                settings.hideLabelFlag = false;
                this.launcher.reloadSidebar();
            }

            launcher.setDrawerTransparency(settings.drawerTransparency);
            // Compares the active plugin package with the selected one, treating null and empty
            // alike as no plugin, so a switch happens only when exactly one side is set or both
            // are set and differ.
            String packageName = settings.pluginPackage;
            String currentPackage = null;
            PluginRegistry registry = PluginRegistry.getInstance(launcher.context);
            PluginInfo info = registry.getPlugin();
            if (info != null) {
                currentPackage = info.getPackageName();
            }

            // 插件相同或都为空时不需要切换
            boolean needChange = (currentPackage != null && packageName != null
                    && currentPackage.equals(packageName))
                    || ((currentPackage == null || TextUtils.isEmpty(currentPackage))
                            && (packageName == null || TextUtils.isEmpty(packageName)));
            // The expression above yields whether nothing changed; inverting it gives whether a
            // switch is needed.
            needChange = !needChange;
            if (needChange) {
                // The registry's selected plugin becomes active and the old sidebar is removed;
                // the sidebar check below then reads the registry's new plugin.
                registry.setPlugin(registry.getSelectedPlugin());
                launcher.removeSidebar();
                Toast.makeText(launcher.getApplicationContext(),
                        R.string.manage_plugin_change_success, Toast.LENGTH_SHORT).show();
            }

            // The sidebar is added or removed only when the slidebar setting disagrees with the
            // launcher's hasSidebar state.
            boolean sliderbar = settings.slidebar > 0;
            if (launcher.hasSidebar != sliderbar) {
                if (sliderbar) {
                    launcher.addSidebar(registry.getPlugin());
                } else {
                    launcher.removeSidebar();
                }
            }

            // The notification bar layout is refreshed in both branches after showing or hiding
            // it.
            if (settings.notificationBar > 0) {
                launcher.showNotificationBar();
                launcher.refreshNotificationBarLayout();
            } else {
                launcher.hideNotificationBar();
                launcher.refreshNotificationBarLayout();
            }

            // Labels are refreshed only when the hidden count actually changes, and folder icons
            // get the same count.
            if (settings.hideLabel != DesktopBubbleTextView.getHiddenCount()) {
                DesktopBubbleTextView.setHiddenCount(settings.hideLabel);
                FolderIcon.setHideLabel(settings.hideLabel);
                launcher.workspace.refreshLabels();
            }

            // showAppName and touchMode each mark their part of the model as not loaded, and
            // either one restarts the loader once; both flags are then cleared together.
            if (launcher.model != null) {
                if (settings.showAppName) {
                    launcher.model.setAppNameLoaded(false);
                }

                if (settings.touchMode) {
                    launcher.model.setTouchModeLoaded(false);
                }

                if (settings.showAppName || settings.touchMode) {
                    settings.showAppName = false;
                    settings.touchMode = false;
                    launcher.model.startLoader(this.launcher, false);
                }
            }
        }

    }

}
