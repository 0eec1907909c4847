/*
 * Key listener for dock views that passes each key event, with the view's current screen
 * orientation, to BindAllAppsOnlyTask.handleKeyEvent and returns whether it was consumed.
 */
package com.evrotia.go.mini.launcher.dock;

import android.view.KeyEvent;
import android.view.View;

import com.evrotia.go.mini.launcher.BindAllAppsOnlyTask;

public class DockKeyListener implements View.OnKeyListener {

	public DockKeyListener() {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int orientation = v.getResources().getConfiguration().orientation;

		boolean consumed = BindAllAppsOnlyTask.handleKeyEvent(v, keyCode, event,
				orientation);

		return consumed;
	}

}
