/*
 * Shared registry of SettingsCallback listeners that passes a LauncherSettings object to each one.
 * Every add, notify and clear runs while holding the list's lock. After release, the old
 * instance's list is null, so its methods return early, and the next getInstance builds a fresh
 * empty registry.
 */
package com.evrotia.go.mini.launcher.setting;

import java.util.ArrayList;

public class SettingsChangeNotifier {

	private static SettingsChangeNotifier instance = null;

	public static synchronized SettingsChangeNotifier getInstance() {
		if (instance == null) {
			instance = new SettingsChangeNotifier();
		}
		return instance;
	}

	private SettingsChangeNotifier() {
		listeners = new ArrayList<SettingsCallback>();
	}

	private ArrayList<SettingsCallback> listeners = null;

	public void addListener(SettingsCallback callback) {
		if (listeners == null) {
			return;
		}
		synchronized (listeners) {
			// Duplicates, as judged by equals, are skipped, so registering twice still gives one
			// call per notify.
			if (!listeners.contains(callback)) {
				listeners.add(callback);
			}
		}
	}

	/**
	 * Calls onSettingsDetached on each listener, in registration order.
	 */
	public void notifyAfterChange(LauncherSettings newsettings) {
		if (listeners == null) {
			return;
		}
		synchronized (listeners) {
			// Callbacks run on the caller's thread while the list lock is held.
			for (SettingsCallback settingsCallback : listeners) {
				if (settingsCallback != null) {
					settingsCallback.onSettingsDetached(newsettings);
				}
			}
		}
	}

	/**
	 * Calls onSettingsAttached on each listener.
	 */
	public void notifyBeforeChange(LauncherSettings newsettings) {
		if (listeners == null) {
			return;
		}
		synchronized (listeners) {
			for (SettingsCallback settingsCallback : listeners) {
				if (settingsCallback != null) {
					settingsCallback.onSettingsAttached(newsettings);
				}
			}
		}
	}

	/**
	 * Calls onSettingsChanged on each listener.
	 */
	public void notifyReset(LauncherSettings newsettings) {
		if (listeners == null) {
			return;
		}
		synchronized (listeners) {
			for (SettingsCallback settingsCallback : listeners) {
				if (settingsCallback != null) {
					settingsCallback.onSettingsChanged(newsettings);
				}
			}
		}
	}

	private synchronized void clearListeners() {
		if (listeners == null) {
			return;
		}
		synchronized (listeners) {
			listeners.clear();
			listeners = null;
		}
	}

	/**
	 * Empties and drops the list before forgetting the instance, so anyone still holding the old
	 * instance gets no more callbacks.
	 */
	public synchronized static void release() {
		if (instance != null) {
			instance.clearListeners();
			instance = null;
		}
	}

}
