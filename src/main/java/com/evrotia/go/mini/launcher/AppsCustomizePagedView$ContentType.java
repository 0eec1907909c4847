package com.evrotia.go.mini.launcher;

/**
 * Tab content of the pane: Applications starts at page 0 and Widgets at page appPageCount.
 */
public enum AppsCustomizePagedView$ContentType {
    Applications, Widgets
}
