/*
 * Opens DrawerSettingFragment in the content area when "drawer_preferences" is clicked, the same
 * as mode 4 does at startup in LauncherSettingFragment.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.R;

class DrawerSettingsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    DrawerSettingsClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p1) {
        // Added to the back stack so that the main settings list comes back on Back.
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content, new DrawerSettingFragment())
                .addToBackStack(null).commit();
        return true;
    }
}
