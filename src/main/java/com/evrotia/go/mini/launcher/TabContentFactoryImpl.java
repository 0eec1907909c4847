/*
 * Returns the same paged view for every tag, so all tabs share one content view and the tag passed
 * in makes no difference.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;
import android.widget.TabHost;

class TabContentFactoryImpl implements TabHost.TabContentFactory {
    final AppsCustomizePagedView view;
    final AppsCustomizeTabHost host;

    TabContentFactoryImpl(AppsCustomizeTabHost host, AppsCustomizePagedView view) {
        this.host = host;
        this.view = view;
    }

    public View createTabContent(String tag) {
        return this.view;
    }
}
