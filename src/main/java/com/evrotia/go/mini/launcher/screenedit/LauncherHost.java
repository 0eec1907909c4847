package com.evrotia.go.mini.launcher.screenedit;

import com.evrotia.go.mini.launcher.drag.DragLayer;

/**
 * The activity that hosts the screen-edit view (the launcher): its drag layer places the cards'
 * drags.
 */
public interface LauncherHost {
    DragLayer getDragLayer();
}
