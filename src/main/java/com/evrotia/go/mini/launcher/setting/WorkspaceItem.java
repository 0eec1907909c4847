/*
 * Holds the columns of one favorites row; only owner is set by the constructor. Until the other
 * fields are assigned, the int fields read 0 and the String and byte[] fields read null.
 */
package com.evrotia.go.mini.launcher.setting;

/**
 * One favorites row read from another launcher's provider by WorkspaceLoader.
 */
class WorkspaceItem {
    final WorkspaceLoader owner;

    int id;
    int container;
    int itemType;
    int appWidgetId;
    int iconType;
    int screen;
    int cellX;
    int cellY;
    int spanX;
    int spanY;
    int displayMode;
    String intent;
    String title;
    String iconPackage;
    String iconResource;
    String uri;
    String appWidgetProvider;
    byte[] icon;

    WorkspaceItem(WorkspaceLoader owner) {
        this.owner = owner;
    }
}
