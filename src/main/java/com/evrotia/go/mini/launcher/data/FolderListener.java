package com.evrotia.go.mini.launcher.data;

/**
 * A view that shows a folder (the open folder, or its icon on the workspace) and follows its
 * changes.
 */
public interface FolderListener extends ModelCallbacks {
}
