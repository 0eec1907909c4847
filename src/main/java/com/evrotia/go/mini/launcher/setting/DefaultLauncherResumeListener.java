/*
 * Set on the "recent_task" preference by LauncherSettingFragment.onResume. A click passes the
 * current default home label to HomeReset.forceHomeSelection, then refreshes the
 * "default_launcher" summary rather than the clicked preference.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.R;

class DefaultLauncherResumeListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    DefaultLauncherResumeListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        String label = fragment.getDefaultLauncherLabel();
        HomeReset.forceHomeSelection(fragment.context, label);

        String label1 = fragment.getDefaultLauncherLabel();
        // A null or empty label (no default home, or a failed lookup) shows the generic summary
        // instead.
        if (!TextUtils.isEmpty(label1)) {
            fragment.defaultLauncherPreference.setSummary(label1);
        } else {
            fragment.defaultLauncherPreference.setSummary(R.string.setting_default_launcher_summary);
        }
        return true;
    }
}
