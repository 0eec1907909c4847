/*
 * Runs as the task posted by LauncherSettingFragment.saveSettingsAndRestart. It writes the
 * collected settings through the content resolver, then ends the app's own process.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

class SaveSettingsTask implements Runnable {
    final LauncherSettingFragment fragment;
    final boolean hasChanges;
    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;

    SaveSettingsTask(LauncherSettingFragment launcherSettingFragment, boolean flag,
                     ContentResolver contentresolver, Uri uri1, ContentValues contentvalues) {
        fragment = launcherSettingFragment;
        hasChanges = flag;
        resolver = contentresolver;
        uri = uri1;
        values = contentvalues;
    }

    @Override
    public void run() {
        // The provider is touched only when collectChangedSettings found a difference. The process
        // is killed either way, so nothing runs in this process after run.
        if (hasChanges) {
            resolver.update(uri, values, null, null);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
