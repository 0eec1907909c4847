/*
 * Click handler for tab indicators. Clicking the current tab opens its menu: the apps menu for
 * APPS, and for WIDGETS either the widgets menu or, on API level 15 and below without the custom
 * picker, the system app-widget picker. Clicking another tab switches to it unless the WIDGETS tab
 * is being left with no app pages to show, which only produces a toast. After a switch to APPS
 * outside all-apps mode with no visible pending apps, the view falls back to all apps by name.
 * Focus then moves to the given group unless an earlier branch returned.
 */
package com.evrotia.go.mini.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.data.LauncherModel;

import java.util.List;

class TabHostClickListener implements View.OnClickListener {
    final ViewGroup group;
    final AppsCustomizeTabHost host;
    final FocusOnlyTabWidget tabWidget;

    TabHostClickListener(AppsCustomizeTabHost host, FocusOnlyTabWidget tabWidget,
            ViewGroup group) {
        this.host = host;
        this.tabWidget = tabWidget;
        this.group = group;
    }

    public void onClick(View v) {
        if (this.tabWidget != null) {
            int currentTab = this.host.getCurrentTab();
            int clickedTabIndex = this.tabWidget.getTabIndex(v);
            // A click on the tab that is already selected opens a menu instead of switching.
            if (clickedTabIndex == currentTab) {
                String currentTabTag = this.host.getCurrentTabTag();
                if (currentTabTag != null && !TextUtils.isEmpty(currentTabTag)) {
                    if (currentTabTag.equals("APPS")) {
                        this.host.showAppsMenu(v);
                    } else if (currentTabTag.equals("WIDGETS")) {
                        if (Build.VERSION.SDK_INT <= 15 && !Launcher.useCustomWidgetPicker) {
                            // Host id 1024. The allocated widget id travels to the picker in
                            // EXTRA_APPWIDGET_ID, and request code 9 tags the result.
                            AppWidgetHost host = new AppWidgetHost(this.host.context, 1024);
                            try {
                                int appWidgetId = host.allocateAppWidgetId();
                                Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
                                pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                                ((Launcher) this.host.context).prepareForWidgetPick();
                                ((Launcher) this.host.context)
                                        .startActivityForResult(pickIntent, 9);
                                // After the picker is launched, the paged view's current page is
                                // set again, clamped to 0 if it was negative.
                                if (this.host.pagedView != null) {
                                    currentTab = this.host.pagedView.getCurrentPage();
                                    this.host.pagedView.setCurrentPage(currentTab >= 0 ? currentTab : 0);
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            this.host.showWidgetsMenu(v);
                        }
                    }
                }
            } else {
                // This tag is still the tab being left, read before setCurrentTab runs.
                String tag = this.host.getCurrentTabTag();
                if (tag != null && !TextUtils.isEmpty(tag)) {
                    // Zero app pages in all-apps mode means nothing can be shown, so the switch is
                    // refused with a toast.
                    if (tag.equals("WIDGETS") && this.host.pagedView.getAppPageCount() <= 0 && this.host.allAppsMode) {
                        Toast.makeText(this.host.context,
                                this.host.getResources().getString(R.string.no_all_app_reminder), 0).show();
                        return;
                    }
                    if (tag.equals("WIDGETS") && this.host.pagedView.getAppPageCount() <= 0 && !this.host.allAppsMode) {
                        LauncherModel model = ((Launcher) this.host.context).getModel();
                        // Outside all-apps mode the switch is refused only if the name list exists
                        // and filters to empty; a null name list lets the switch proceed.
                        if (model.getAppsByName() != null) {
                            List results = this.host.pagedView.filterVisibleApps(model.getAppsByName());
                            boolean nothing = results == null || results.isEmpty();
                            if (nothing) {
                                Toast.makeText(this.host.context,
                                        this.host.getResources().getString(R.string.no_all_app_reminder), 0).show();
                                return;
                            }
                        }
                    }
                }
                this.host.setCurrentTab(clickedTabIndex);
                // The tag is read again so the check below sees the tab just selected.
                tag = this.host.getCurrentTabTag();
                if (tag != null && !TextUtils.isEmpty(tag) && tag.equals("APPS") && !this.host.allAppsMode) {
                    LauncherModel model = ((Launcher) this.host.context).getModel();
                    List results = null;
                    // A null pending list leaves results null, which counts as no new apps.
                    if (model.getPendingApps() != null) {
                        results = this.host.pagedView.filterVisibleApps(model.getPendingApps());
                    }
                    boolean existNewApps = results != null && !results.isEmpty();
                    // For example, 3 pending apps all removed by filterVisibleApps leave an empty
                    // list, so the view is reset to all apps by name from page 0 and 2000 is
                    // checked. Unlike the apps menu, this does not call setAllAppsMode and uses
                    // the name order, not usage.
                    if (this.host.pagedView != null && !existNewApps) {
                        this.host.pagedView.reset();
                        this.host.pagedView.setAppsAndPage(model.getAppsByName(), 0);
                        this.host.allAppsMode = true;
                        this.host.checkAppsMenuItem(2000);
                    }
                }
            }
        }
        if (this.group != null) {
            // Direction 2 is View.FOCUS_FORWARD.
            this.group.requestFocus(2);
        }
    }
}
