/*
 * Wraps one SharedPreferences file and a single editor, both opened in the constructor. Writes
 * accumulate in that editor until commit. If the context is null or opening fails, reads return
 * the given defaults, writes are ignored and commit returns false.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsHelper {
	public SharedPrefsHelper(Context context, String prefName, int mode) {
		if (context != null) {
			try {
				// Any exception here is swallowed, leaving prefs or editor null for the null
				// checks below.
				prefs = context.getSharedPreferences(prefName, mode);
				editor = prefs.edit();
			} catch (Exception e) {
			}
		}
	}

	public boolean getBoolean(String name, boolean defaultVal) {
		return prefs != null ? prefs.getBoolean(name, defaultVal) : defaultVal;
	}

	public String getString(String name, String defaultVal) {
		return prefs != null ? prefs.getString(name, defaultVal) : defaultVal;
	}

	public void putBoolean(String name, boolean val) {
		if (editor != null) {
			editor.putBoolean(name, val);
		}
	}

	public void putString(String name, String val) {
		if (editor != null) {
			editor.putString(name, val);
		}
	}

	public boolean commit() {
		return editor != null ? editor.commit() : false;
	}

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
};
