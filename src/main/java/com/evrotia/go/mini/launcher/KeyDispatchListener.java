/*
 * Key listener that hands every key event to BindAllAppsOnlyTask.handleKeyEvent and returns its
 * consumed flag.
 */
package com.evrotia.go.mini.launcher;

import android.view.KeyEvent;
import android.view.View;

class KeyDispatchListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return BindAllAppsOnlyTask.handleKeyEvent(v, keyCode, event);
    }

}
