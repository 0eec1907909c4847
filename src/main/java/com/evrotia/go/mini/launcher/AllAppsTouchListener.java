/*
 * Touch handler that tells the launcher when a finger first goes down on its view.
 */
package com.evrotia.go.mini.launcher;

import android.view.MotionEvent;
import android.view.View;

class AllAppsTouchListener implements View.OnTouchListener {
    final Launcher launcher;

    AllAppsTouchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN){
        	launcher.onTouchDownAllAppsButton(v);
        }        
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
