package com.evrotia.go.mini.widget.gowidget;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A GO widget package found by WidgetDataLoader: its provider (package and label) and, for a
 * widget built into this app, the ids of its own style arrays.
 */
public class WidgetInfo {
    public AppWidgetProviderInfo providerInfo;
    /** Null for an installed widget package, whose arrays are read by name from the package. */
    public StyleInfo styleInfo;

    /**
     * Style arrays of a built-in widget (type 0): rows, columns and style types by resource id.
     */
    public static class StyleInfo {
        public int type;
        public int rowListId;
        public int columnListId;
        public int styleTypeListId;
    }
}
