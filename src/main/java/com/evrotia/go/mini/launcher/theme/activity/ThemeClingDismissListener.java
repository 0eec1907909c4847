/*
 * Click handler for the theme cling: it records the dismissal in shared preferences under a fixed
 * key, then asks the activity to dismiss the cling.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.SharedPreferences;
import android.view.View;

class ThemeClingDismissListener implements View.OnClickListener {

	final ThemeManageActivity activity;
	final SharedPreferences preferences;

	ThemeClingDismissListener(ThemeManageActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onClick(View arg0) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("cling.theme.dismissed", true);
		// commit() writes synchronously, so the flag is stored before the cling goes away.
		editor.commit();
		activity.dismissCling();
	}
};
