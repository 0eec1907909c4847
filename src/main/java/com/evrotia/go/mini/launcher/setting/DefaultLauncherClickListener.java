/*
 * Handles the "default_launcher" preference. It passes the current default home label to
 * HomeReset.forceHomeSelection, then reads the label again to refresh the preference summary.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.R;

class DefaultLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    DefaultLauncherClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        String label1 = fragment.getDefaultLauncherLabel();
        HomeReset.forceHomeSelection(fragment.context, label1);

        // Reading the label after the call makes the summary show whatever default is set now. A
        // null or empty label falls back to the generic summary string.
        String label = fragment.getDefaultLauncherLabel();
        if (!TextUtils.isEmpty(label)) {
            fragment.defaultLauncherPreference.setSummary(label);
        } else {
            fragment.defaultLauncherPreference.setSummary(R.string.setting_default_launcher_summary);

        }
        return true;
    }
}
