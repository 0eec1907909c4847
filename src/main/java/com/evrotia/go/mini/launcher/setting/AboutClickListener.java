/*
 * Starts AboutActivity when the "about" preference in LauncherSettingFragment is clicked, using
 * the fragment's host activity both as the context and to launch it.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Intent;
import android.preference.Preference;

class AboutClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    AboutClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
        fragment.getActivity().startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
