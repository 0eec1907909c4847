/*
 * Click handler that records the clicked view's tagged widget info as selected. It then builds a
 * LauncherWidgetInfo from the item given at construction and asks the launcher to add it at that
 * item's screen and cell.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.data.AppWidgetInfo;
import com.evrotia.go.mini.launcher.data.LauncherWidgetInfo;

class ShortcutClickListener implements View.OnClickListener{
    final Launcher launcher;
    final AppWidgetInfo item;

    ShortcutClickListener(Launcher launcher, AppWidgetInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    public void onClick(View v) {
        AppWidgetInfo info = (AppWidgetInfo) v.getTag();
        launcher.selectedWidgetInfo = info;
        LauncherWidgetInfo li = new LauncherWidgetInfo();
        li.componentName = this.item.providerName;
        // The configure component goes into providerComponent, while providerName becomes
        // componentName.
        li.providerComponent = this.item.configureComponent;
        li.cellX = this.item.cellX;
        li.cellY = this.item.cellY;
        li.spanX = this.item.spanX;
        li.spanY = this.item.spanY;
        li.container= this.item.container;
        li.itemType= this.item.itemType;
        // The tag and the stored item may differ: selection uses the tag, and placement uses the
        // stored item.
        launcher.addWidget(li, this.item.container, this.item.screen, new int[]{this.item.cellX, this.item.cellY}, null);
    }
}
