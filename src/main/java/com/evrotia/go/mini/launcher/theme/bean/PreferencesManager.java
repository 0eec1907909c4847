package com.evrotia.go.mini.launcher.theme.bean;

import android.content.Context;

/**
 * The theme store's preferences: the default theme preference file.
 */
public class PreferencesManager extends ThemePreferences {
	public PreferencesManager(Context context) {
		super(context);
	}
}
