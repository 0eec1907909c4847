/*
 * Replaces the settings content with DesktopSettingFragment when "desktop_preferences" is clicked.
 * LauncherSettingFragment opens the same fragment directly in mode 2.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.R;

class DesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    DesktopClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        // Added to the back stack so that Back brings back the main settings list.
        fragment
                .getFragmentManager()
                .beginTransaction()
                .replace(R.id.content, new DesktopSettingFragment())
                .addToBackStack(null).commit();
        return true;
    }
}
