package com.evrotia.go.mini.launcher;

import android.net.Uri;

/**
 * Told when the settings rows have been read into LauncherSettings.
 */
public interface SettingListener {
    void onSettingLoaded(Uri uri);
}
