/*
 * Passes the "feedback" preference click to AppInfoUtils.sendFeedbackEmail, with the fragment's
 * host activity as the context.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.util.AppInfoUtils;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;

    FeedbackClickListener(LauncherSettingFragment launcherSettingFragment) {
        fragment = launcherSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        AppInfoUtils.sendFeedbackEmail(fragment.getActivity());
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
