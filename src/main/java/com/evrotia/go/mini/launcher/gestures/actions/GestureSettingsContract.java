/*
 * Holds the _ID column from BaseColumns and two content URIs for gesture settings.
 */
package com.evrotia.go.mini.launcher.gestures.actions;

import android.net.Uri;
import android.provider.BaseColumns;

public class GestureSettingsContract implements BaseColumns {

    /**
     * URI notify
     */
    public static final Uri NOTIFY_URI = Uri
            .parse("content://com.evrotia.go.mini.launcher.settings/gesture_setting?notify=true");

    /**
     * Same path as NOTIFY_URI; only the notify query parameter differs.
     */
    public static final Uri NO_NOTIFY_URI = Uri
            .parse("content://com.evrotia.go.mini.launcher.settings/gesture_setting?notify=false");

}
