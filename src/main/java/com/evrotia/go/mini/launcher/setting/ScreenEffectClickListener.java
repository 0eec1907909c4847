/*
 * Preference click listener that opens the owning fragment's screen effect dialog with its title
 * and the current screenEffectType.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.R;

class ScreenEffectClickListener implements Preference.OnPreferenceClickListener {
	
	final DesktopSettingFragment owner;
	
	ScreenEffectClickListener(DesktopSettingFragment fragment) {
		owner= fragment;
	}
	
    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showScreenEffectDialog(
                owner.getResources().getString(R.string.screen_effect_title),
        		owner.settings.screenEffectType);
        // Returning true marks the click as handled.
        return true;
    }
}
