/*
 * Describes a widget offered to the launcher, filled either from a system AppWidgetProviderInfo
 * (item type 4) or from a GoWidgetInfo (item type 5, with isGoWidget true). Each constructor
 * copies the sizes and flags that its source provides.
 */
package com.evrotia.go.mini.launcher.data;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;

/**
 * Represents a launcher widget.
 */
public class LauncherWidgetInfo extends AppItemInfo {
    public String category;

    /**
     * The smallest span the widget may be resized to.
     */
    public int minSpanX;

    public int minSpanY;

    public boolean isGoWidget;

    public boolean hasDescription;

    public String description;

    public String summary;

    public String name;
    
    public int minWidth;
    
    public int minHeight;
    
    public boolean isPreviewMissing;
    
    public Parcelable extras;

    public LauncherWidgetInfo() {
    }
    
    /**
     * Creates the launcher widget info.
     * 
     * @param providerInfo
     * @param name
     * @param extras
     */
    public LauncherWidgetInfo(AppWidgetProviderInfo providerInfo, String name, Parcelable extras) {
        itemType = 4;
        componentName = providerInfo.provider;
        minWidth = providerInfo.minWidth;
        minHeight = providerInfo.minHeight;
        // A previewImage resource id of 0 or below marks the preview as missing.
        isPreviewMissing = providerInfo.previewImage <= 0;
        // name and extras are kept only as a pair; if either is null, both stay null.
        if (name != null && extras != null) {
            this.name = name;
            this.extras = extras;
        }
    }

    public LauncherWidgetInfo(GoWidgetInfo info, String name, Parcelable extras) {
        itemType = 5;
        // The component is built from the package name with an empty class name.
        componentName = new ComponentName(info.packageName, "");
        minWidth = info.minWidth;
        minHeight = info.minHeight;
        isGoWidget =true;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        // hasDescription becomes true only for a non-null, non-empty description. This constructor
        // does not store its name and extras arguments.
        if (!TextUtils.isEmpty(info.description)) {
            hasDescription = true;
        }
        isPreviewMissing = info.previewImage <= 0;
        description = info.description;
        summary = info.summary;
        category = info.category;
    }


}
