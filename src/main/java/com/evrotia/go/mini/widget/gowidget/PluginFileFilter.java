package com.evrotia.go.mini.widget.gowidget;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the plugin apk files of the plugin folder.
 */
class PluginFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name != null && name.toLowerCase().endsWith(".apk");
    }
}
