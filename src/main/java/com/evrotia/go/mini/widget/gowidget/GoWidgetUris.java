package com.evrotia.go.mini.widget.gowidget;

import android.net.Uri;

/**
 * The launcher provider's gowidget table, which holds the go widgets placed on the desktop.
 */
public final class GoWidgetUris {

    private GoWidgetUris() {
    }

    public static final Uri uri = Uri
            .parse("content://com.evrotia.go.mini.launcher.settings/gowidget?notify=false");

    public static final Uri notifyUri = Uri
            .parse("content://com.evrotia.go.mini.launcher.settings/gowidget?notify=true");

    /**
     * One gowidget row.
     */
    public static Uri widgetUri(long id, boolean notify) {
        return Uri.parse("content://com.evrotia.go.mini.launcher.settings/gowidget/" + id
                + "?notify=" + notify);
    }

    public static Uri goWidgetUri(long id, boolean notify) {
        return widgetUri(id, notify);
    }
}
