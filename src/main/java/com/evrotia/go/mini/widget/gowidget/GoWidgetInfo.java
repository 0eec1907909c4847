package com.evrotia.go.mini.widget.gowidget;

import android.content.res.Resources;

/**
 * One GO widget style offered in the widget lists: its package, the names of its layout, config
 * and setting screens, its previews and its size in cells. WidgetManager fills it from the
 * widget's theme XML and resource arrays.
 */
public class GoWidgetInfo {
    public String packageName;
    public String className;
    public String title;
    /** The sort key of the widget lists; the title. */
    public String label;
    /** Name of the widget's layout in its package. */
    public String layoutId;
    public String configName;
    public String settingName;
    public String description;
    public String summary;
    public String category;

    public WidgetTheme theme;
    /** The widget package's resources, set when a preview resolves. */
    public Resources resources;

    public int widgetId;
    public int widgetType;
    public int previewId;
    public int longPreviewId;
    public int styleType;
    public int minWidth;
    public int minHeight;
    public int columnCount;
    public int rowCount;
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;
    public int iconResId;
    public int previewImage;
}
