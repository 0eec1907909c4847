/*
 * Starts ThemeManageActivity when "theme_preferences" is clicked, then finishes the settings
 * activity.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Intent;
import android.preference.Preference;

import com.evrotia.go.mini.launcher.theme.activity.ThemeManageActivity;

class ThemeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    ThemeClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        Intent intent = new Intent(fragment.getActivity(),
                ThemeManageActivity.class);
        fragment.getActivity().startActivity(intent);
        // Finishing the host removes the settings screen from the task, so Back from the theme
        // screen does not return to it.
        fragment.getActivity().finish();
        return true;
    }
}
