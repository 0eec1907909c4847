/*
 * Bound to the "reboot" preference. A click asks the fragment to save any changed settings and
 * kill the process after a one-second delay.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

class ResetClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    ResetClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        fragment.saveSettingsAndRestart();
        return true;
    }
}
