package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.plugin.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks into the UI side. Most tasks in this package call them only after
 * LoaderTask.getCallbacksIfCurrent returns non-null.
 */
public interface LauncherCallbacks {
    public boolean isLoading();

    public void onScreenChanged(int currentScreen);

    public void removeScreen(int removeId);

    public int getCurrentPage();

    public void startBinding();

    /**
     * BindItemsTask calls this with endIndex = startIndex + count. For example, start 10 and count
     * 5 give endIndex 15.
     */
    public void bindItemsRange(ArrayList itemsInfo, int startIndex, int endIndex);

    public void bindWidgets(ArrayList widgetInfo);

    public void bindGoWidget(GoWidgetInfo goWidgetInfo);

    public void bindFolders(ArrayList folders);

    public void bindAppsAdded(ArrayList apps);

    public void updateItem(AppWidgetInfo widget);

    /**
     * After the hidden apps changed: the drawer filters the apps by their hidden flag again.
     */
    public void updateItem(ArrayList apps);

    public void bindAppsUpdated(ArrayList apps);

    public void bindPackageName(String pkgName);

    public void bindPackages(String[] apps);

    public void bindAllApps(ArrayList apps);

    /**
     * ItemAddTask fills LauncherModel.dbItemsById, which is passed here, with type 2 items.
     */
    public void bindFolderContents(HashMap folders);

    public void finishBindingItems();

    public void finishBindingAllApps();

    public boolean isAllAppsLoaded();

    public void onBindingComplete();

    public void onPrepareBinding();

    public void clearBindings();

    public void bindPlugin(PluginInfo info);

    public void onFinishLoading();

    public void clearScreens();

    void bindApps(ArrayList itemsInfo, boolean sort, boolean bindImmediate);

    /**
     * True while the app drawer is shown: the loader then loads the apps before the workspace.
     */
    public boolean isAllAppsVisible();

    public void showToast(int resId);

    /**
     * The workspace page shown, whose widgets are bound first.
     */
    public int getCurrentWorkspaceScreen();

}
