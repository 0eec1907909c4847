package com.evrotia.go.mini.launcher;

/**
 * What holds a list of ActionEntry items (the wallpaper chooser's adapter).
 */
public interface ActionEntryOwner {
}
