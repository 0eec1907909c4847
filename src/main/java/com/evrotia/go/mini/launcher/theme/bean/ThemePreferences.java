/*
 * Wraps one SharedPreferences file, by default theme_preferences in private mode. Reads go
 * straight to the file, while writes go through a single editor that is made lazily and kept
 * across calls, so a put is neither visible nor stored until commit.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences of the theme parts. Puts gather in one editor until commit; they return
 * this, so a commit can be chained.
 */
public class ThemePreferences {
	static final String DEFAULT_NAME = "theme_preferences";

	private final SharedPreferences prefs;
	/**
	 * Null until the first put, commit or clear; it is reused after a commit.
	 */
	private SharedPreferences.Editor editor;

	public ThemePreferences(Context context) {
		this(context, DEFAULT_NAME, Context.MODE_PRIVATE);
	}

	public ThemePreferences(Context context, String name, int mode) {
		prefs = context.getSharedPreferences(name, mode);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * A single shared editor lets several puts land in one commit, for example putLong(a,
	 * 1).putString(b, "x").commit() stores both values.
	 */
	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	public ThemePreferences putLong(String key, long value) {
		edit().putLong(key, value);
		return this;
	}

	public ThemePreferences putString(String key, String value) {
		edit().putString(key, value);
		return this;
	}

	public ThemePreferences putBoolean(String key, boolean value) {
		edit().putBoolean(key, value);
		return this;
	}

	public boolean commit() {
		// Returns false when the write fails.
		return edit().commit();
	}

	/** Removes every value of this file and commits. */
	public void clear() {
		// SharedPreferences applies a clear before the other changes in the same commit, so puts
		// still pending are kept.
		edit().clear();
		commit();
	}
}
