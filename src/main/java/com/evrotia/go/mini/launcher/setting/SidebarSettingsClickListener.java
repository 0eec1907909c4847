/*
 * Opens SideBarSettingFragment in the content area when "sidebar_setting" is clicked; mode 1 shows
 * the same fragment at startup.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.R;

class SidebarSettingsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    SidebarSettingsClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        // Added to the back stack so that Back brings back the main settings list.
        fragment.getFragmentManager()
                .beginTransaction()
                .replace(R.id.content, new SideBarSettingFragment())
                .addToBackStack(null).commit();
        return true;
    }
}
