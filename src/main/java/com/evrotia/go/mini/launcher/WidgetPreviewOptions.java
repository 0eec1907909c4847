package com.evrotia.go.mini.launcher;

/**
 * How a widget slot shows its entry: whether the size in cells is written under the name.
 */
class WidgetPreviewOptions {
    boolean showDimensions = true;
}
