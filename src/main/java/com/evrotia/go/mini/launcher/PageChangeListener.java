/*
 * Declares one callback that receives a view and an int screen index.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

public interface PageChangeListener {
	public void onPageChanged(View view, int screen);
}
