package com.evrotia.go.mini.launcher.setting;

/**
 * A callback interface for listening to changes settings.
 */
public interface SettingsCallback {
	/**
	 * Called when the setting callback was attached.
	 * @param source The settings object where this callback is attached to
	 */
	void onSettingsAttached(LauncherSettings source);

	/**
	 * Called when the setting callback was detached.
	 * @param source The settings object where this callback is detached from
	 */
	void onSettingsDetached(LauncherSettings source);

	/**
	 * Called when the setting was changed.
	 * @param source The settings object that changed
	 */
	void onSettingsChanged(LauncherSettings source);

}
