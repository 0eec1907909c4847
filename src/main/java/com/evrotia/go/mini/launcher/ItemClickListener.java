/*
 * Click handler that opens the market app for the provider package of a widget item fixed at
 * construction, regardless of which view was clicked.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.data.WorkspaceGoWidgetInfo;
import com.evrotia.go.mini.launcher.util.IntentUtils;

class ItemClickListener implements View.OnClickListener {
    final Launcher launcher;
    final WorkspaceGoWidgetInfo item;

    ItemClickListener(Launcher launcher, WorkspaceGoWidgetInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    @Override
    public void onClick(View arg0) {
        IntentUtils.openMarketApp(launcher, item.providerPackage);
    }
}
