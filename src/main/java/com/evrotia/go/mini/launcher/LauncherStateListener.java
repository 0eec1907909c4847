/*
 * Callback contract for page scroll progress, item moves and reset, with progress given as a float
 * for a page index.
 */
package com.evrotia.go.mini.launcher;

public interface LauncherStateListener {
	void onProgressUpdate(int pageIndex, float p, boolean dominantIndexStays);
	void onItemMoved(int oldIndex, int newIndex);
	void reset();
}
