package com.evrotia.go.mini.launcher.data;

import android.view.View;

/**
 * A go widget placed on the desktop (itemType 5) and its row in the gowidget table.
 */
public class GoWidgetInfo extends ItemInfo {

    public int appWidgetId = -1;

    public String providerClass;
    public String providerPackage;
    public int minResizeWidth;
    public int minResizeHeight;
    public int minWidth;
    public int minHeight;
    public String label;
    public String previewImage;
    public String description;

    /**
     * The gowidget row's layout name, theme id and widget type.
     */
    public String layout;
    public int themeId;
    public int widgetType;

    public View hostView = null;

    public long instanceId = -1;
}
