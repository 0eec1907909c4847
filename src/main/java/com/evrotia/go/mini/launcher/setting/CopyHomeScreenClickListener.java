/*
 * Shows AppListFragment in the settings content area when the "copy_home_screen" entry is clicked.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.R;

class CopyHomeScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    CopyHomeScreenClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        // The mode 6 path in LauncherSettingFragment skips the back stack, but this one adds to
        // it, so Back returns to the main list.
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content, new AppListFragment())
                .addToBackStack(null).commit();
        return true;
    }
}
