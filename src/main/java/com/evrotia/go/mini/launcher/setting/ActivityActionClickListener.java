/*
 * Handles the "check_update" preference by calling checkUpdate on the fragment's host activity.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

class ActivityActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    ActivityActionClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    /**
     * The cast requires the fragment to be hosted by MiniLauncherSettingActivity; any other host
     * throws ClassCastException.
     */
    @Override
    public boolean onPreferenceClick(Preference p) {
        ((MiniLauncherSettingActivity) fragment.getActivity()).checkUpdate();
        return true;
    }
}
