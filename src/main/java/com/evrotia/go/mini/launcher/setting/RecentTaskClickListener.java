/*
 * Set on the "recent_task" preference by initPreferences when this app is not the default home. A
 * click passes the current default home label to HomeReset.forceHomeSelection, then refreshes the
 * "default_launcher" summary.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.R;

class RecentTaskClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    RecentTaskClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        String label = fragment.getDefaultLauncherLabel();
        HomeReset.forceHomeSelection(fragment.context, label);

        // Read again after the call so the summary shows the default as it stands now. A null or
        // empty label falls back to the generic string.
        String label1 = fragment.getDefaultLauncherLabel();
        if (!TextUtils.isEmpty(label1)) {
            fragment.defaultLauncherPreference.setSummary(label1);
        } else {
            fragment.defaultLauncherPreference.setSummary(R.string.setting_default_launcher_summary);

        }
        return true;
    }
}
