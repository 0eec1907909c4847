/*
 * Preference click listener that opens the owning fragment's wallpaper scroll dialog with its
 * title and the current wallpaperScroll value.
 */
package com.evrotia.go.mini.launcher.setting;

import android.preference.Preference;

import com.evrotia.go.mini.launcher.R;

class WallpaperScrollClickListener implements Preference.OnPreferenceClickListener {
	
	final DesktopSettingFragment owner;
	
	WallpaperScrollClickListener(DesktopSettingFragment fragment) {
		owner= fragment;
	}
	
    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showWallpaperScrollDialog(
                owner.getResources().getString(R.string.wallpaper_scrolling_title),
        		owner.settings.wallpaperScroll);
        // Returning true tells Preference the click was handled.
        return true;
    }
}
