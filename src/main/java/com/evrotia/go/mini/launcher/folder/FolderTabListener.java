package com.evrotia.go.mini.launcher.folder;

/**
 * The view behind an open folder greys itself out while the folder is open.
 */
public interface FolderTabListener {
    void restoreColorMode();

    void applyGrayscaleMode();
}
